// Stand-in for the PPS ads SDK utility IntentUtils: starts an activity without letting an exception escape.
package com.huawei.openalliance.ad.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w("IntentUtils", "startActivity failed: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
