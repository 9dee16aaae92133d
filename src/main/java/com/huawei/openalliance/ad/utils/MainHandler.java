/*
 * Routes runnables to the main thread through one shared HandlerWrapper, built on the main
 * Looper's Handler when the class loads. Delayed posts can carry an id that cancel takes later;
 * the two-argument form passes a null id.
 */
package com.huawei.openalliance.ad.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class MainHandler {
    public static final HandlerWrapper executor;

    static {
        executor = new HandlerWrapper(new Handler(Looper.getMainLooper()));
    }

    public static void post(Runnable runnable) {
        executor.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        executor.postDelayed(runnable, null, delayMillis);
    }

    public static void postDelayed(Runnable runnable, String id, long delayMillis) {
        executor.postDelayed(runnable, id, delayMillis);
    }

    public static void cancel(String id) {
        executor.cancel(id);
    }
}
