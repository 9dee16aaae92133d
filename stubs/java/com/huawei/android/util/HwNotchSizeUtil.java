// Stand-in for the EMUI framework class HwNotchSizeUtil: the EMUI notch service is absent here, so no notch is reported.
package com.huawei.android.util;

public final class HwNotchSizeUtil {
    private HwNotchSizeUtil() {
    }

    public static boolean hasNotchInScreen() {
        return false;
    }
}
