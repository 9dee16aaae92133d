// Stand-in for the HMS framework utility NetworkUtil: network type, state and signal strengths from the platform services (-1 / unknown values when not available).
package com.huawei.hms.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class NetworkUtil {
    public static final int TYPE_NONE = -1;
    public static final int INVALID_SIGNAL = -127;

    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The ConnectivityManager type of the active network, or -1. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? TYPE_NONE : info.getType();
    }

    @SuppressWarnings("deprecation")
    public static NetworkInfo.DetailedState getNetworkStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? NetworkInfo.DetailedState.DISCONNECTED : info.getDetailedState();
    }

    @SuppressWarnings("deprecation")
    public static int getWifiRssi(Context context) {
        if (context == null) {
            return INVALID_SIGNAL;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            return wi == null ? INVALID_SIGNAL : wi.getRssi();
        } catch (RuntimeException e) {
            return INVALID_SIGNAL;
        }
    }

    /** The mobile signal (RSRP) needs phone-state access this app does not use: always invalid. */
    public static int getMobileRsrp(Context context) {
        return INVALID_SIGNAL;
    }
}
