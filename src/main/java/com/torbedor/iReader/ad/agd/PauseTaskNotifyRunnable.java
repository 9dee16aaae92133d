/*
 * Delivers a pause result on the main thread by passing the paused package name to onSuccess,
 * whatever status the pause returned.
 */
package com.torbedor.iReader.ad.agd;

public class PauseTaskNotifyRunnable implements Runnable {
    public final PauseTaskResultCallback callback;

    public PauseTaskNotifyRunnable(PauseTaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.task.listener != null) {
            callback.task.listener.onSuccess(callback.task.packageName);
        }
    }
}
