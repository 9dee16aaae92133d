// Stand-in for the HVI ability SDK class EmuiUtils: the EMUI version of the device, read from the system properties
// ro.build.hw_emui_api_level (the EMUI API level, 0 where there is no EMUI) and ro.build.version.emui (its name).
package com.huawei.hvi.ability.util;

import android.os.Build;

public final class EmuiUtils {
    private static final int EMUI_3_0 = 7;

    private static final int EMUI_4_0 = 9;

    private static final int EMUI_5_0 = 11;

    private static final int EMUI_5_1 = 12;

    private static final int EMUI_9_0 = 17;

    private static final int EMUI_10_0 = 21;

    private EmuiUtils() {
    }

    /** The EMUI API level and version name of this device. */
    public static final class VERSION {
        public static final int EMUI_SDK_INT = SystemPropertiesInvoke.getInt("ro.build.hw_emui_api_level", 0);

        public static final String EMUI_SDK = SystemPropertiesInvoke.getString("ro.build.version.emui", "");

        private VERSION() {
        }
    }

    public static boolean isEMUI3x() {
        return VERSION.EMUI_SDK_INT >= EMUI_3_0 && VERSION.EMUI_SDK_INT < EMUI_4_0;
    }

    public static boolean isEMUI4xorHigher() {
        return VERSION.EMUI_SDK_INT >= EMUI_4_0;
    }

    public static boolean isEMUI5xorHigher() {
        return VERSION.EMUI_SDK_INT >= EMUI_5_0;
    }

    public static boolean isEMUI51orHigher() {
        return VERSION.EMUI_SDK_INT >= EMUI_5_1;
    }

    public static boolean isEMUI9xorHigher() {
        return VERSION.EMUI_SDK_INT >= EMUI_9_0;
    }

    public static boolean isEMUI10xorHigher() {
        return VERSION.EMUI_SDK_INT >= EMUI_10_0;
    }

    public static boolean isHuaweiOrHonorDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
    }
}
