/*
 * Base holder for a response return code, which starts at -1 until setRetcode is called.
 */
package com.huawei.hms.ads.consent.bean.network;

import com.huawei.openalliance.ad.annotations.OuterVisible;

@OuterVisible
public class RspBase {
    public int retcode = -1;

    @OuterVisible
    public int getRetcode() {
        return this.retcode;
    }

    @OuterVisible
    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }
}
