/*
 * Describes the requesting device: model, maker, type, locale, country, several identifiers, an os
 * code, and platform API level and version fields, plus gmsSupport. Fields are public with plain
 * getters and setters, and nothing is validated, so unset strings are null and ints are 0.
 * toString joins all fifteen fields into one line.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

@Keep
@VersionCode(793)
public class DeviceInfo {

    public String country;
    public String deviceId;
    public String deviceModel;
    public String deviceType;
    public String locale;
    public String manufacturer;
    public String mcc;
    public String oaid;
    /**
     * os is an int code while the other descriptive values are Strings; no constants for it are
     * defined here.
     */
    public int os;
    /**
     * androidApiLevel and harmonyApiLevel are ints, but emuiApiLevel is a String, so the three
     * levels cannot be compared the same way.
     */
    public int androidApiLevel;
    public int harmonyApiLevel;
    public String emuiApiLevel;
    public String emuiVersion;
    /**
     * A String rather than a boolean, kept exactly as given.
     */
    public String gmsSupport;
    public String udid;

    public int getAndroidApiLevel() {
        return androidApiLevel;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEmuiApiLevel() {
        return emuiApiLevel;
    }

    public String getEmuiVersion() {
        return emuiVersion;
    }

    public String getGmsSupport() {
        return gmsSupport;
    }

    public int getHarmonyApiLevel() {
        return harmonyApiLevel;
    }

    public String getLocale() {
        return locale;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMcc() {
        return mcc;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOs() {
        return os;
    }

    public String getUdid() {
        return udid;
    }

    public void setAndroidApiLevel(int androidApiLevel) {
        this.androidApiLevel = androidApiLevel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmuiApiLevel(String emuiApiLevel) {
        this.emuiApiLevel = emuiApiLevel;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setGmsSupport(String gmsSupport) {
        this.gmsSupport = gmsSupport;
    }

    public void setHarmonyApiLevel(int harmonyApiLevel) {
        this.harmonyApiLevel = harmonyApiLevel;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    /**
     * The output includes oaid, udid and deviceId verbatim, so any log of this string carries
     * those identifiers. Fields print in a different order from their declaration, starting with
     * deviceModel and ending with os. os is the only value printed without quotes, and null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" + "deviceModel='" + deviceModel + '\'' + ", locale='" + locale + '\'' + ", country='" + country + '\'' + ", oaid='" + oaid + '\'' + ", udid='" + udid + '\'' + ", deviceId='" + deviceId + '\'' + ", deviceType='" + deviceType + '\'' + ", manufacturer='" + manufacturer + '\'' + ", mcc='" + mcc + '\'' + ", andriodApiLevel='" + androidApiLevel + '\'' + ", harmonyApiLevel='" + harmonyApiLevel + '\'' + ", emuiApiLevel='" + emuiApiLevel + '\'' + ", emuiVersion='" + emuiVersion + '\'' + ", gmsSupport='" + gmsSupport + '\'' + ", os=" + os + '}';
    }
}
