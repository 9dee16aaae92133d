// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) Logger: debug logging to logcat.
package com.bytedance.apm.common.utility;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
