// Stand-in for the HiAnalytics v2 facade HiAnalytics: events, page views and reports are dropped; OAID settings are kept.
package com.huawei.hianalytics.v2;

import android.content.Context;
import android.util.Log;
import java.util.LinkedHashMap;

public final class HiAnalytics {
    private static volatile boolean configured;

    private static volatile String oaid;

    private static volatile boolean oaidTracking;

    private HiAnalytics() {
    }

    static void setConfigured(boolean value) {
        configured = value;
    }

    public static boolean getInitFlag() {
        return configured;
    }

    public static void onEvent(Context context, String eventId, String value) {
        Log.d("HiAnalytics", "drop event " + eventId);
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        Log.d("HiAnalytics", "drop event " + eventId);
    }

    public static void onResume(Context context, LinkedHashMap<String, String> values) {
    }

    public static void onResume(String pageName, LinkedHashMap<String, String> values) {
    }

    public static void onPause(Context context, LinkedHashMap<String, String> values) {
    }

    public static void onPause(String pageName, LinkedHashMap<String, String> values) {
    }

    public static void onReport() {
    }

    public static void clearCachedData() {
    }

    public static void setOAID(String value) {
        oaid = value;
    }

    public static void setIsOaidTracking(boolean value) {
        oaidTracking = value;
    }
}
