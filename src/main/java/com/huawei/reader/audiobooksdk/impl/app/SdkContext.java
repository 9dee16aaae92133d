package com.huawei.reader.audiobooksdk.impl.app;

import android.content.Context;

/**
 * Application context handed to the audio book SDK by AudioBookSdk.init.
 */
public final class SdkContext {
    private static volatile Context context;

    private SdkContext() {
    }

    public static void init(Context appContext) {
        if (appContext != null) {
            context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        }
    }

    /**
     * Null before init.
     */
    public static Context getContext() {
        return context;
    }
}
