/*
 * Reads the current WLAC status from the WLACManager instance.
 */
package com.huawei.openalliance.ad;

import com.huawei.hms.framework.wlac.WLACManager;

public class WlacStatusProvider {
    public int getStatus() {
        return WLACManager.getInstance().getWlacStatus();
    }
}
