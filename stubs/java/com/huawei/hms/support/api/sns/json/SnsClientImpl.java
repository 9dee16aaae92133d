// Stand-in for the HMS SNS class SnsClientImpl: the SNS JSON client; exit reports are dropped (analytics).
package com.huawei.hms.support.api.sns.json;

import android.content.Context;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

public class SnsClientImpl implements SnsClient {
    private final Context context;

    public SnsClientImpl(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void biReportExit(String api, String transactionId, int statusCode, int errorCode) {
        HiAnalyticsClient.reportExit(context, api, transactionId, statusCode, errorCode);
    }
}
