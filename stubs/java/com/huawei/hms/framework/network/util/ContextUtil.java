// Stand-in for the HMS network kit class ContextUtil: keeps the application context for the network kit.
package com.huawei.hms.framework.network.util;

import android.content.Context;

public final class ContextUtil {
    private static volatile Context context;

    private ContextUtil() {
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
