/*
 * Checks the device's API level against Android 10 (Q, API 29) and Android 11 (R, API 30); each
 * check includes the named release itself.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.os.Build;

/**
 * 判断android版本
 */
public class AndroidVersionUtils {

    /**
     * 判断Android Q以上版本
     */
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 判断Android R以上版本
     */
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
