package com.huawei.hwireader;

/**
 * What the device setup (OOBE) asks about: the language and country to answer in.
 */
public class CheckInfoBean {
    public String languageCode;
    public String countryCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
