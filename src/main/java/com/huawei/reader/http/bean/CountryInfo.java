/*
 * Holds the reference data for one country: its two-letter, three-letter and numeric codes,
 * calling code, names in English and Chinese, currency and fractional currency, default language,
 * language and time zone. Every value is a String with a plain getter and setter, and nothing
 * checks formats or keeps the fields consistent with each other.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class CountryInfo extends CustomFieldHolder {
    /**
     * Currency code
     */
    public String currencyCode;

    /**
     * Two-letter country code
     */
    public String countryCode;

    /**
     * Three-letter country code
     */
    public String countryCodeAlpha3;

    /**
     * Numeric country code
     */
    public String countryCodeNumeric;

    /**
     * Country International Calling Code
     */
    public String countryCallingCode;

    /**
     * English Country Name
     */
    public String countryNameEN;

    /**
     * Chinese country name
     */
    public String countryNameZH;

    /**
     * Default Language
     */
    public String defaultLanguage;

    /**
     * Time zone code
     */
    public String timeZone;

    /**
     * Fractional currency name
     */
    public String fractionalCurrency;

    /**
     * Fractional currency conversion rate
     */
    public String fractionalCurrencyRate;

    /**
     * Language
     */
    public String language;

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCodeAlpha3() {
        return countryCodeAlpha3;
    }

    /**
     * The numeric country code is a String, so any leading zeros it was set with are kept;
     * converting it to an int would drop them.
     */
    public String getCountryCodeNumeric() {
        return countryCodeNumeric;
    }

    public String getCountryNameEN() {
        return countryNameEN;
    }

    public String getCountryNameZH() {
        return countryNameZH;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getFractionalCurrency() {
        return fractionalCurrency;
    }

    /**
     * The fractional currency rate is also a String, so it has to be parsed before any arithmetic,
     * and a null or non-numeric value fails at that point rather than here.
     */
    public String getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    /**
     * language and defaultLanguage are separate fields; setting one never changes the other, so a
     * caller wanting a fallback has to choose between them itself.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * timeZone is returned as stored, with no check that it names a known zone.
     */
    public String getTimeZone() {
        return timeZone;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryCodeAlpha3(String countryCodeAlpha3) {
        this.countryCodeAlpha3 = countryCodeAlpha3;
    }

    public void setCountryCodeNumeric(String countryCodeNumeric) {
        this.countryCodeNumeric = countryCodeNumeric;
    }

    public void setCountryNameEN(String countryNameEN) {
        this.countryNameEN = countryNameEN;
    }

    public void setCountryNameZH(String countryNameZH) {
        this.countryNameZH = countryNameZH;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setFractionalCurrency(String fractionalCurrency) {
        this.fractionalCurrency = fractionalCurrency;
    }

    public void setFractionalCurrencyRate(String fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
