// Stand-in for the obfuscated AGD SDK context holder (a_2): b() is the holder, a() the application context of the
// last AgdApiClient built (null before any), which the SDK's package checks use.
package com.huawei.appgallery.agd;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private volatile Context context;

    public static a_2 b() {
        return INSTANCE;
    }

    public Context a() {
        return context;
    }

    public void a(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
