/*
 * Consent configuration response: a return code, a need-consent flag and the list of ad providers.
 * The constructor fills these from the server-side bean that shares the simple name.
 */
package com.huawei.hms.ads.consent.bean.network;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

import java.util.List;

@DataKeep
public class ConsentConfigRsp {
    public List<AdProvider> companies;

    public int isNeedConsent;
    /**
     * -1 marks a response that was never filled; it survives when the constructor receives null.
     */
    public int retcode = -1;

    @OuterVisible
    public ConsentConfigRsp(com.huawei.openalliance.ad.beans.server.ConsentConfigRsp consentConfigRsp) {
        // With null input, nothing is copied: retcode stays -1, isNeedConsent 0 and companies
        // null.
        if (null != consentConfigRsp) {
            this.retcode = consentConfigRsp.a();
            this.isNeedConsent = consentConfigRsp.b();
            this.companies = consentConfigRsp.c();
        }
    }

    @OuterVisible
    public List<AdProvider> getCompanies() {
        return this.companies;
    }

    @OuterVisible
    public int getIsNeedConsent() {
        return this.isNeedConsent;
    }

    @OuterVisible
    public int getRetcode() {
        return this.retcode;
    }

    @OuterVisible
    public void setCompanies(List<AdProvider> companies) {
        this.companies = companies;
    }

    @OuterVisible
    public void setIsNeedConsent(int isNeedConsent) {
        this.isNeedConsent = isNeedConsent;
    }

    @OuterVisible
    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }
}
