// Stand-in for the ByteDance hybrid (web view) monitor SDK's log (com.bytedance.android.monitor.logger.MonitorLog):
// its debug lines go to the Android log.
package com.bytedance.android.monitor.logger;

import android.util.Log;

public final class MonitorLog {
    private MonitorLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
