// Stand-in for the HMS Core class HiAnalyticsClient: entry and exit reports of HMS calls; each entry gets a fresh transaction id and the reports are dropped.
package com.huawei.hms.support.hianalytics;

import android.content.Context;
import java.util.UUID;

public final class HiAnalyticsClient {
    private HiAnalyticsClient() {
    }

    public static String reportEntry(Context context, String api, int kitSdkVersion) {
        return UUID.randomUUID().toString();
    }

    public static void reportExit(Context context, String api, String transactionId, int statusCode, int errorCode,
        int kitSdkVersion) {
    }

    public static void reportExit(Context context, String api, String transactionId, int statusCode, int errorCode) {
    }
}
