// Stand-in for the HVI ability SDK class BuildUtils: Android version checks.
package com.huawei.hvi.ability.util;

import android.os.Build;

public final class BuildUtils {
    private BuildUtils() {
    }

    public static boolean isOVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isPVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
