// Stand-in for the HMS Ads consent SDK helper that runs listener calls on the main thread.
package com.huawei.hms.ads.consent;

import android.os.Handler;
import android.os.Looper;

public final class ConsentMainThreadExecutor {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ConsentMainThreadExecutor() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
