// Stand-in for the FAQ SDK class FaqLogger: logs to logcat.
package com.huawei.phoneservice.faq.base.util;

import android.util.Log;

public final class FaqLogger {
    private FaqLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String tag, Throwable tr, String msg) {
        Log.e(tag, msg, tr);
    }
}
