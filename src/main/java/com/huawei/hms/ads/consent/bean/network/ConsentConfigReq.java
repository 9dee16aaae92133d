/*
 * Request for consent configuration: consent version, country code, language code, package name
 * and a debug flag, all filled through setters. No constructor is declared, so every field starts
 * null until it is set.
 */
package com.huawei.hms.ads.consent.bean.network;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

@DataKeep
public class ConsentConfigReq {
    public String consentVersion;
    public String countryCode;
    /**
     * Boxed Integer, so an unset flag stays null and is distinct from an explicit 0.
     */
    public Integer debugFlag;
    public String langCode;
    public String pkgName;

    @OuterVisible
    public String getConsentVersion() {
        return this.consentVersion;
    }

    @OuterVisible
    public String getCountryCode() {
        return this.countryCode;
    }

    @OuterVisible
    public Integer getDebugFlag() {
        return this.debugFlag;
    }

    @OuterVisible
    public String getLangCode() {
        return this.langCode;
    }

    @OuterVisible
    public String getPkgName() {
        return this.pkgName;
    }

    @OuterVisible
    public void setConsentVersion(String consentVersion) {
        this.consentVersion = consentVersion;
    }

    @OuterVisible
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @OuterVisible
    public void setDebugFlag(Integer debugFlag) {
        this.debugFlag = debugFlag;
    }

    @OuterVisible
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @OuterVisible
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
