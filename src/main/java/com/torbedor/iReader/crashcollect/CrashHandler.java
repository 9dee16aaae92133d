package com.torbedor.iReader.crashcollect;

import android.util.Log;

import com.torbedor.iReader.tools.LOG;

/**
 * Crashes of the reading core that are caught and reported instead of ending the app:
 * throwCustomCrash logs a caught throwable with its stack; wrapIgnoreThread makes a background
 * thread log its uncaught exception and end quietly.
 */
public class CrashHandler {
    public static final String TAG = "CrashHandler";

    private static final CrashHandler sInstance = new CrashHandler();

    private final Thread.UncaughtExceptionHandler mIgnoreHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            LOG.E(TAG, "ignored crash in thread " + thread.getName() + "\n" + Log.getStackTraceString(throwable));
        }
    };

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /** Reports a caught throwable as a custom (non-fatal) crash. */
    public static void throwCustomCrash(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        LOG.E(TAG, "custom crash: " + Log.getStackTraceString(throwable));
    }

    /** An uncaught exception of this thread is logged and does not end the app. */
    public void wrapIgnoreThread(Thread thread) {
        if (thread != null) {
            thread.setUncaughtExceptionHandler(mIgnoreHandler);
        }
    }
}
