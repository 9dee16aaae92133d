/*
 * Turns writes under the system ANR location into a callback: one observer watches the traces file
 * and one watches the whole /data/anr directory. Both go through onTraceFileChanged, which calls
 * onFind only between startMonitor and stopMonitor.
 */
package com.huawei.anrsnap;

import android.os.FileObserver;

public class TraceObserver implements IANRFinder {
    public IFinderCallback finderCallback;

    public boolean running = false;

    /**
     * Mask 8 (FileObserver.CLOSE_WRITE): only a finished write of the trace file triggers a check.
     */
    public FileObserver observer = new FileObserver("/data/anr/traces.txt", 8) {
        @Override
        public void onEvent(int event, String path) {
            onTraceFileChanged();
        }
    };

    // mask 8 is FileObserver.CLOSE_WRITE
    public FileObserver observerBak = new FileObserver("/data/anr", 8) {
        @Override
        public void onEvent(int event, String path) {
            onTraceFileChanged();
        }
    };

    public void onTraceFileChanged() {
        if (this.running && this.finderCallback != null) {
            this.finderCallback.onFind();
        }
    }

    @Override
    public void startMonitor(IFinderCallback finderCallback) {
        this.finderCallback = finderCallback;
        this.observer.startWatching();
        this.observerBak.startWatching();
        this.running = true;
    }

    @Override
    public void stopMonitor() {
        this.running = false;
        this.observer.stopWatching();
        this.observerBak.stopWatching();
    }
}
