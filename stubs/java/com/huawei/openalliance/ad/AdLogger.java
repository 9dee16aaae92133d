// Stand-in for the PPS ads SDK class AdLogger: its log, to logcat; messages may carry %s placeholders.
package com.huawei.openalliance.ad;

import android.util.Log;

public final class AdLogger {
    private static final String TAG = "HiAd";

    private AdLogger() {
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(java.util.Locale.ENGLISH, msg, args);
        } catch (java.util.IllegalFormatException e) {
            return msg;
        }
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(TAG, tag + ": " + format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(TAG, tag + ": " + format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(TAG, tag + ": " + format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(TAG, tag + ": " + format(msg, args));
    }

    public static void logException(int level, Throwable throwable) {
        Log.println(level, TAG, Log.getStackTraceString(throwable));
    }
}
