// Stand-in for an obfuscated PPS ads SDK display helper (pageView): the screen density.
package com.huawei.openalliance.ad.utils;

import android.content.Context;

public final class pageView {
    private pageView() {
    }

    public static float getDensity(Context context) {
        if (context == null) {
            return -1.0f;
        }
        return context.getResources().getDisplayMetrics().density;
    }
}
