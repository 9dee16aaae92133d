// Stand-in for the HMS network diagnosis class ContextManager: keeps the application context.
package com.huawei.hms.framework.netdiag.util;

import android.content.Context;

public final class ContextManager {
    private static volatile Context context;

    private ContextManager() {
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
