/*
 * Consent sync response: the inherited provider ids and consent status plus a return code and a
 * timestamp.
 */
package com.huawei.hms.ads.consent.bean;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

import java.util.List;

@DataKeep
public class ConsentSyncRsp extends ConsentSyncBase {
    /**
     * Defaults to 0 here, unlike RspBase and ConsentConfigRsp, which start retcode at -1.
     */
    public int retcode;
    public Long timestamp;

    /**
     * Leaves ids null, status 0 and timestamp null until the setters fill them.
     */
    @OuterVisible
    public ConsentSyncRsp() {
    }

    @OuterVisible
    public ConsentSyncRsp(List<String> adProviderIds, int consentStatus) {
        super(adProviderIds, consentStatus);
    }

    @OuterVisible
    public int getRetcode() {
        return this.retcode;
    }

    @OuterVisible
    public Long getTimestamp() {
        return this.timestamp;
    }

    @OuterVisible
    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    @OuterVisible
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
