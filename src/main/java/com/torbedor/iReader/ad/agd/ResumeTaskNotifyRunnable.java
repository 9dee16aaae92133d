/*
 * Passes the resumed package name to the listener on the main thread after a status 0 resume
 * result.
 */
package com.torbedor.iReader.ad.agd;

public class ResumeTaskNotifyRunnable implements Runnable {

    public final ResumeTaskResultCallback callback;

    public ResumeTaskNotifyRunnable(ResumeTaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.runnable.task.listener != null) {
            callback.runnable.task.listener.onSuccess(callback.runnable.task.packageName);
        }
    }
}
