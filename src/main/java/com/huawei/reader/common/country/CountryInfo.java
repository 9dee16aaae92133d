/*
 * Mutable record of one country: its Chinese and English names, its code and the PrivacyArea it
 * belongs to. The fields are public and also reached through getters and setters, so both paths
 * change the same values. The constructor sets all four without checks, so any of them may be
 * null.
 */
package com.huawei.reader.common.country;

public class CountryInfo {
    public String cnName;

    public String enName;

    public PrivacyArea privacyArea;

    public String countryCode;

    public CountryInfo(String cnName, String enName, PrivacyArea privacyArea, String countryCode) {
        this.cnName = cnName;
        this.enName = enName;
        this.privacyArea = privacyArea;
        this.countryCode = countryCode;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEnName() {
        return enName;
    }

    public PrivacyArea getPrivacyArea() {
        return privacyArea;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setPrivacyArea(PrivacyArea privacyArea) {
        this.privacyArea = privacyArea;
    }
}
