// Stand-in for the PPS ads SDK class HiAdSplash: splash ad availability; no splash ad is ever available.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public final class HiAdSplash {
    private static HiAdSplash instance;

    private int sloganDefTime;

    private HiAdSplash() {
    }

    public static synchronized HiAdSplash getInstance(Context context) {
        if (instance == null) {
            instance = new HiAdSplash();
        }
        return instance;
    }

    /** No splash ad is cached or served by this stand-in. */
    public boolean isAvailable(AdSlotParam param) {
        return false;
    }

    public void setSloganDefTime(int millis) {
        this.sloganDefTime = millis;
    }

    public int getSloganDefTime() {
        return sloganDefTime;
    }
}
