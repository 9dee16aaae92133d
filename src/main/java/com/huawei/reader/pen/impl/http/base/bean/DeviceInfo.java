/*
 * Bean of device identity strings: terminal type, device id and its type, oaId, a tracking flag
 * and two version strings. It is built either empty and filled through setters, or from all seven
 * values at once, and the constants give the text codes meant for the tracking and id-type fields.
 */
package com.huawei.reader.pen.impl.http.base.bean;

import unnamed.CustomFieldHolder;

public class DeviceInfo extends CustomFieldHolder {

    /**
     * Values for isTrackingEnabled, stored as the text "1" or "0" rather than as a boolean.
     */
    public static final String TRACKING_ENABLE = "1";

    public static final String TRACKING_DISABLE = "0";

    /**
     * Values for deviceIdType. "0" is also the value of TRACKING_DISABLE, so a "0" has meaning
     * only together with the field that holds it.
     */
    public static final String DEVICE_TYPE_IMEI = "0";

    public static final String DEVICE_TYPE_UDID = "9";

    public static final String DEVICE_TYPE_PC_MAC = "4";

    public String terminalType;

    public String deviceId;

    /**
     * Meant to hold one of the DEVICE_TYPE_* codes; nothing in this class checks the value.
     */
    public String deviceIdType;

    public String oaId;

    /**
     * Holds TRACKING_ENABLE or TRACKING_DISABLE text; no check is made here.
     */
    public String isTrackingEnabled;

    public String romVer;

    public String emuiVer;

    public DeviceInfo() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdType() {
        return deviceIdType;
    }

    public String getEmuiVer() {
        return emuiVer;
    }

    public String getIsTrackingEnabled() {
        return isTrackingEnabled;
    }

    public String getOaId() {
        return oaId;
    }

    public String getRomVer() {
        return romVer;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setEmuiVer(String emuiVer) {
        this.emuiVer = emuiVer;
    }

    public void setIsTrackingEnabled(String isTrackingEnabled) {
        this.isTrackingEnabled = isTrackingEnabled;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * All seven parameters are Strings, so arguments passed out of order still compile; the order
     * is terminalType, deviceId, deviceIdType, oaId, isTrackingEnabled, romVer, emuiVer.
     */
    public DeviceInfo(String terminalType, String deviceId, String deviceIdType, String oaId, String isTrackingEnabled, String romVer, String emuiVer) {
        super();
        this.terminalType = terminalType;
        this.deviceId = deviceId;
        this.deviceIdType = deviceIdType;
        this.oaId = oaId;
        this.isTrackingEnabled = isTrackingEnabled;
        this.romVer = romVer;
        this.emuiVer = emuiVer;
    }
}
