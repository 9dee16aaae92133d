// Stand-in for the PPS ads SDK utility HandlerWrapper: posts runnables on a handler, optionally under an id that can be cancelled.
package com.huawei.openalliance.ad.utils;

import android.os.Handler;
import android.os.SystemClock;

public class HandlerWrapper {
    private final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public void post(Runnable runnable) {
        if (runnable != null && handler != null) {
            handler.post(new TaskWrapper(runnable));
        }
    }

    public void postDelayed(Runnable runnable, String id, long delayMillis) {
        if (runnable == null || handler == null) {
            return;
        }
        if (id == null) {
            handler.postDelayed(new TaskWrapper(runnable), delayMillis);
        } else {
            handler.postAtTime(new TaskWrapper(runnable), id, SystemClock.uptimeMillis() + delayMillis);
        }
    }

    public void cancel(String id) {
        if (id != null && handler != null) {
            handler.removeCallbacksAndMessages(id);
        }
    }
}
