/*
 * Collects carrier code, country, data version and vendor country for a request, and calls
 * setNeedEncryptCache(true) when it is constructed. getCountry can override the stored country.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import unnamed.AppSignatureChecker;

public class GetBeInfoEvent extends BaseInnerEvent {
    public String carrierCode;
    public String country;
    public String dataVersion;
    public String vendorCountry;

    public GetBeInfoEvent() {
        setNeedEncryptCache(true);
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getCountry() {
        // When AppSignatureChecker.isListenSDK() or isAliVersion() is true, "CN" is returned and
        // the stored country is ignored, even if setCountry stored another value or null.
        if (AppSignatureChecker.isListenSDK() || AppSignatureChecker.isAliVersion()) {
            return "CN";
        }
        return country;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getVendorCountry() {
        return vendorCountry;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setVendorCountry(String vendorCountry) {
        this.vendorCountry = vendorCountry;
    }
}
