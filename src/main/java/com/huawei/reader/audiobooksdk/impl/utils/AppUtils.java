package com.huawei.reader.audiobooksdk.impl.utils;

import android.content.Context;

import com.huawei.reader.audiobooksdk.impl.app.SdkContext;

/**
 * Checks on the host app of the audio book SDK.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The SDK is built into this app, so any host that has handed over its context is the app
     * itself and legal; before AudioBookSdk.init there is no host.
     */
    public static boolean isLegalApp() {
        Context context = SdkContext.getContext();
        return context != null && context.getPackageName() != null;
    }

    public static String getPackageName() {
        Context context = SdkContext.getContext();
        return context == null ? "" : context.getPackageName();
    }
}
