// Stand-in for the ByteDance APM crash SDK (com.apm.insight) VLog: the APM local log; no log file is
// kept or uploaded here (init opens nothing), so its loggers write to logcat.
package com.apm.insight.log;

import android.content.Context;
import android.util.Log;

public final class VLog {
    private VLog() {
    }

    /** Would open the local log with this size limit (MB). */
    public static void init(Context context, int maxSizeMb) {
    }

    public static ILog getInstance(String name) {
        return (tag, message) -> Log.i(name + "/" + tag, message);
    }
}
