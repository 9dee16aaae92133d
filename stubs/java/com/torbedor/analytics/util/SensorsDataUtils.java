// Stand-in for the analytics SDK's SensorsDataUtils (Sensors Analytics, shipped under this package
// name): whether the SDK may read the Android ID.
package com.torbedor.analytics.util;

public final class SensorsDataUtils {
    private static volatile boolean allowGetAndroidId = true;

    private SensorsDataUtils() {
    }

    public static void setIsAllowGetAndroidId(boolean allow) {
        allowGetAndroidId = allow;
    }
}
