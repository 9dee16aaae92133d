// Stand-in for the ByteDance TTVideoEngine logger TTVideoEngineLog: debug lines and caught exceptions go to
// logcat under the tag "TTVideoEngine" when its debug level is on (d() tells callers whether to build the line).
package com.ss.ttvideoengine.utils;

import android.util.Log;

public final class TTVideoEngineLog {
    private static final String TAG = "TTVideoEngine";

    private TTVideoEngineLog() {
    }

    /** Whether debug lines are written. */
    public static boolean d() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String message) {
        if (d()) {
            Log.d(TAG, tag + ": " + message);
        }
    }

    public static void d(Throwable throwable) {
        if (d()) {
            Log.d(TAG, "exception", throwable);
        }
    }
}
