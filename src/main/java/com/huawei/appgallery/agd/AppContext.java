/*
 * Holds one process-wide application Context, set by init and read by getInstance under the same
 * lock. getInstance returns null until init gets a non-null context, and each later init replaces
 * the instance.
 */
package com.huawei.appgallery.agd;

import android.content.Context;

public class AppContext {
    private final Context context;

    public AppContext(Context context) {
        this.context = context;
    }

    private static AppContext instance;

    private static final Object lock = new Object();

    public static void init(Context context) {
        synchronized (lock) {
            if (context == null) {
                return;
            }
            instance = new AppContext(context.getApplicationContext());
        }
    }

    public static AppContext getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    public Context getContext() {
        return context;
    }
}
