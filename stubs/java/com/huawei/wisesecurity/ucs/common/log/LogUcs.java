// Stand-in for the UCS security SDK class LogUcs: logs to logcat.
package com.huawei.wisesecurity.ucs.common.log;

import android.util.Log;

public final class LogUcs {
    private LogUcs() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
