// Stand-in for the PPS ads SDK provider of the secondary device id (the Huawei UDID service): not available, so it answers null.
package com.huawei.openalliance.ad.utils;

import android.content.Context;

public final class SecondaryIdProvider {
    private SecondaryIdProvider() {
    }

    public static String getId(Context context) {
        return null;
    }
}
