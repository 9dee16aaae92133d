/*
 * Shared base for the consent sync request and response: a list of ad provider ids and an int
 * consent status.
 */
package com.huawei.hms.ads.consent.bean;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

import java.util.List;

@DataKeep
public class ConsentSyncBase {
    public List<String> adProviderIds;
    public int consentStatus;

    /**
     * Leaves adProviderIds null and consentStatus 0 until they are set.
     */
    @OuterVisible
    public ConsentSyncBase() {
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * here.
     */
    @OuterVisible
    public ConsentSyncBase(List<String> adProviderIds, int consentStatus) {
        this.adProviderIds = adProviderIds;
        this.consentStatus = consentStatus;
    }

    @OuterVisible
    public List<String> getAdProviderIds() {
        return this.adProviderIds;
    }

    @OuterVisible
    public int getConsentStatus() {
        return this.consentStatus;
    }

    @OuterVisible
    public void setAdProviderIds(List<String> adProviderIds) {
        this.adProviderIds = adProviderIds;
    }

    @OuterVisible
    public void setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
    }
}
