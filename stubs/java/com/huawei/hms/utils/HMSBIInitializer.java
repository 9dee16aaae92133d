// Stand-in for the HMS Core class HMSBIInitializer: it starts the HMS SDK's own BI (analytics) reporting. HMS Core
// and its analytics are absent: initBI only marks the reporting as started; nothing is ever reported.
package com.huawei.hms.utils;

import android.content.Context;

public final class HMSBIInitializer {
    private static volatile HMSBIInitializer instance;

    private final Context context;

    private volatile boolean initialized;

    private HMSBIInitializer(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static HMSBIInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (HMSBIInitializer.class) {
                if (instance == null) {
                    instance = new HMSBIInitializer(context);
                }
            }
        }
        return instance;
    }

    public void initBI() {
        initialized = true;
    }
}
