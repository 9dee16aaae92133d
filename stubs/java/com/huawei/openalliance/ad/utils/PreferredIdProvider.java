// Stand-in for the PPS ads SDK provider of the preferred device id (the Huawei OAID service): not available, so it answers null.
package com.huawei.openalliance.ad.utils;

import android.content.Context;

public final class PreferredIdProvider {
    private PreferredIdProvider() {
    }

    public static String getId(Context context) {
        return null;
    }
}
