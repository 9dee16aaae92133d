// Stand-in for the PPS ads SDK class HiAd: the ads SDK's settings (user-info switch, log, GRS app name); it serves no ads.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public final class HiAd {
    /** The error code the ad stand-ins report: no ad to serve. */
    public static final int ERROR_CODE_NO_AD = 204;

    private static HiAd instance;

    private boolean enableUserInfo;

    private String grsAppName;

    private HiAd() {
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    public void enableUserInfo(boolean enable) {
        this.enableUserInfo = enable;
    }

    public boolean isEnableUserInfo() {
        return enableUserInfo;
    }

    public void initLog(boolean enable, int level) {
        Log.i("HiAd", "ads stand-in: log " + (enable ? "on" : "off") + ", level " + level);
    }

    public void initGrs(String appName) {
        this.grsAppName = appName;
    }

    public String getGrsAppName() {
        return grsAppName;
    }
}
