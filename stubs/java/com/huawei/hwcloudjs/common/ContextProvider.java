// Stand-in for the CloudJS ContextProvider: keeps the application context of the pages that JsClientApi serves and
// gives their local broadcast manager (none before a page was served).
package com.huawei.hwcloudjs.common;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ContextProvider {
    private static volatile Context context;

    private ContextProvider() {
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        Context ctx = context;
        return ctx == null ? null : LocalBroadcastManager.getInstance(ctx);
    }
}
