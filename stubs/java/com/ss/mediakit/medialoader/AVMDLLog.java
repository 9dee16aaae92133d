// Stand-in for the VolcEngine media loader's log (com.ss.mediakit.medialoader, not rebuilt): its lines go to the
// Android log, and a message supplier builds a line only when it is logged.
package com.ss.mediakit.medialoader;

import android.util.Log;

public final class AVMDLLog {
    private static final String TAG = "AVMDL";

    private AVMDLLog() {
    }

    /** Builds one log line on demand. */
    public interface LogMessageSupplier {
        String get();
    }

    /** Logs one line at info level. */
    public static void h(String message) {
        Log.i(TAG, message);
    }

    /** Logs one line (the loader's other log calls; their levels aren't known here: debug). */
    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void g(String message) {
        Log.d(TAG, message);
    }
}
