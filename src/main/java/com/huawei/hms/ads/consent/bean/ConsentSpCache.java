/*
 * Snapshot of consent state: the known ad providers, the ones consented to, and the consent
 * status, status source and need-consent flag stored as int codes. The enum setters store
 * getValue() and the getters turn codes back with forValue, so the stored fields stay plain ints.
 */
package com.huawei.hms.ads.consent.bean;

import com.huawei.hms.ads.consent.annotations.DataKeep;
import com.huawei.hms.ads.consent.constant.ConsentStatus;
import com.huawei.hms.ads.consent.constant.ConsentStatusSource;
import com.huawei.hms.ads.consent.constant.NeedConsent;

import java.util.ArrayList;
import java.util.List;

@DataKeep
public class ConsentSpCache {
    public List<AdProvider> adProviders = new ArrayList<>();
    public List<AdProvider> consentedAdProviders = new ArrayList<>();
    /**
     * Until set, the defaults are status UNKNOWN, source UNKNOW and NEED_CONSENT.
     */
    public int consentStatus = ConsentStatus.UNKNOWN.getValue();
    /**
     * Unlike the other two codes, this one has no enum getter in this class, so reading it means
     * reading the raw int field.
     */
    public int consentStatusSource = ConsentStatusSource.UNKNOW.getValue();
    public int needConsent = NeedConsent.NEED_CONSENT.getValue();
    /**
     * Assigned once in the constructor, so every instance carries the same fixed string.
     */
    public final String sdkVersion;

    public ConsentSpCache() {
        this.sdkVersion = "3.4.72.300";
    }

    public List<AdProvider> getAdProviders() {
        return this.adProviders;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.forValue(consentStatus);
    }

    public List<AdProvider> getConsentedAdProviders() {
        return consentedAdProviders;
    }

    public NeedConsent getNeedConsent() {
        return NeedConsent.forValue(needConsent);
    }

    public void setAdProviders(List<AdProvider> adProviders) {
        this.adProviders = adProviders;
    }

    /**
     * A null argument throws NullPointerException, since getValue is called on it; the same holds
     * for the other two enum setters.
     */
    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus.getValue();
    }

    public void setConsentStatusSource(ConsentStatusSource consentStatusSource) {
        this.consentStatusSource = consentStatusSource.getValue();
    }

    public void setConsentedAdProviders(List<AdProvider> consentedAdProviders) {
        this.consentedAdProviders = consentedAdProviders;
    }

    public void setNeedConsent(NeedConsent needConsent) {
        this.needConsent = needConsent.getValue();
    }
}
