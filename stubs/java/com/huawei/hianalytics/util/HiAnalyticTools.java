// Stand-in for the HiAnalytics SDK class HiAnalyticTools: turns its debug log on (logcat only).
package com.huawei.hianalytics.util;

import android.content.Context;
import android.util.Log;

public final class HiAnalyticTools {
    private HiAnalyticTools() {
    }

    public static void enableLog(Context context) {
        Log.i("HiAnalyticTools", "analytics stand-in: events are dropped");
    }
}
