/*
 * Watches the ANR trace directory and its traces file for files closed after writing, and calls
 * the stored callback's onFind for each such event while monitoring is on. Both observers funnel
 * into onTraceFileChanged, so one write to the traces file can be reported twice.
 */
package unnamed;

import android.os.FileObserver;

public class AnrMonitor implements AnrWatcher {
    public boolean monitoring = false;

    public AnrCallback callback;

    /**
     * Reacts only to CLOSE_WRITE on the traces file.
     */
    public FileObserver tracesObserver = new FileObserver("/data/anr/traces.txt", FileObserver.CLOSE_WRITE) {
        @Override
        public void onEvent(int event, String path) {
            onTraceFileChanged();
        }
    };

    public FileObserver anrObserver = new FileObserver("/data/anr", FileObserver.CLOSE_WRITE) {
        @Override
        public void onEvent(int event, String path) {
            onTraceFileChanged();
        }
    };

    public void onTraceFileChanged() {
        if (!monitoring) { return; }
        if (callback == null) { return; }

        callback.onFind();
    }

    @Override
    public void startMonitor(AnrCallback callback) {
        this.callback = callback;
        tracesObserver.startWatching();
        anrObserver.startWatching();
        monitoring = true;
    }

    @Override
    public void stopMonitor() {
        // Cleared before the observers stop, so any event delivered in between is dropped by
        // onTraceFileChanged.
        monitoring = false;
        tracesObserver.stopWatching();
        anrObserver.stopWatching();
    }
}
