// Stand-in for the PPS ads SDK provider of the device id from the HMS Core app: not available, so it answers null.
package com.huawei.openalliance.ad.utils;

import android.content.Context;

public final class EntryChecker {
    private EntryChecker() {
    }

    public static String getId(Context context) {
        return null;
    }
}
