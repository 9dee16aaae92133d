/*
 * Runs a wrapped Runnable at most once, catching anything it throws, logging it and handing it to
 * a callback shared by every instance.
 */
package com.huawei.openalliance.ad.utils;

import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.ExceptionCallback;

public class TaskWrapper implements Runnable {
    /**
     * Static, so setting it affects all wrappers, including ones already queued.
     */
    public static ExceptionCallback exceptionCallback;
    public Runnable task;

    public TaskWrapper(Runnable runnable) {
        this.task = runnable;
    }

    public static void setExceptionCallback(ExceptionCallback callback) {
        exceptionCallback = callback;
    }

    @Override
    public void run() {
        Runnable runnable = this.task;
        if (runnable != null) {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                // Reporting must never let the task's failure escape the wrapper
                try {
                    AdLogger.error("TaskWrapper", "exception in task run");
                    AdLogger.logException(5, throwable);
                    if (!(exceptionCallback == null)) {
                        exceptionCallback.onException(throwable);
                    }
                } catch (Throwable handlerError) {
                    // Only the error's class name is logged here, and the callback failure goes no
                    // further.
                    AdLogger.warn("TaskWrapper", "run ex:" + handlerError.getClass().getSimpleName());
                }
            } finally {
                // Clearing the reference makes later run calls do nothing and releases the task
                // even when it threw.
                this.task = null;
            }
        }
    }
}
