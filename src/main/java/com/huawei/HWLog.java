package com.huawei;

import android.app.Activity;
import android.util.Log;

import unnamed.LogUtils;

/**
 * Log and feedback entry of the Huawei glue code: verbose and warning lines under the caller's
 * tag, and the help and feedback page, which LogUtils opens once the feedback SDK is ready.
 */
public final class HWLog {
    private static final String TAG = LogUtils.LOG_TAG;

    /**
     * LogUtils type of the feedback page; 1 would open the FAQ categories instead.
     */
    private static final int FEEDBACK_TYPE = 0;

    private HWLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void startFeedBackActivity(Activity activity) {
        LogUtils.startFeedBackActivity(activity, FEEDBACK_TYPE);
    }
}
