// Stand-in for the HMS framework class WLACManager: the Huawei WLAN acceleration service is not present, so the status is always 0 (off).
package com.huawei.hms.framework.wlac;

public final class WLACManager {
    private static final WLACManager INSTANCE = new WLACManager();

    private WLACManager() {
    }

    public static WLACManager getInstance() {
        return INSTANCE;
    }

    public int getWlacStatus() {
        return 0;
    }
}
