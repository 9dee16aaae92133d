// Stand-in for the FAQ SDK class FaqUtil: where the FAQ web API is (the system property faq.server.url, default http://127.0.0.1:18080, as no Huawei server is asked), and network checks.
package com.huawei.phoneservice.faq.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class FaqUtil {
    private FaqUtil() {
    }

    public static String getMdAddress() {
        return System.getProperty("faq.server.url", System.getProperty("ireader.server.url", "http://127.0.0.1:18080"));
    }

    /** The endpoint path as given (the base address is added by the caller). */
    public static String getUrl(String path) {
        return path == null ? "" : path;
    }

    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
