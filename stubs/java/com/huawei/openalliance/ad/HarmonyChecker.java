// Stand-in for the PPS ads SDK class HarmonyChecker: this build runs on Android only, so the HarmonyOS checks all answer false.
package com.huawei.openalliance.ad;

import android.content.Context;

public final class HarmonyChecker {
    private static HarmonyChecker instance;

    private HarmonyChecker() {
    }

    public static synchronized HarmonyChecker getInstance(Context context) {
        if (instance == null) {
            instance = new HarmonyChecker();
        }
        return instance;
    }

    public static HarmonyChecker a(Context context) {
        return getInstance(context);
    }

    /** Whether the HarmonyOS ads kit is present: never. */
    public static boolean b(Context context) {
        return false;
    }

    public static boolean check(Context context) {
        return false;
    }

    public boolean isHarmonyOs() {
        return false;
    }

    public boolean isCollectEnabled() {
        return false;
    }

    public boolean d() {
        return isHarmonyOs();
    }
}
