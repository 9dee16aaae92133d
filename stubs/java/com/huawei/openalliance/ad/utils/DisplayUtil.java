// Stand-in for the PPS ads SDK utility DisplayUtil: the end margin of ad badges (8 dp).
package com.huawei.openalliance.ad.utils;

import android.content.Context;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int getEndMargin(Context context) {
        return BroadcastUtil.dpToPx(context, 8.0f);
    }
}
