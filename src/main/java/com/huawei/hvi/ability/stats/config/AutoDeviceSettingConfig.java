/*
 * Holds flags that say which device identifiers to collect. Every flag starts false, and each
 * constructor sets only the flags it takes, so the rest keep that default.
 */
package com.huawei.hvi.ability.stats.config;

/**
 * 配置是否收集各类设备ID
 */
public class AutoDeviceSettingConfig {
    /**
     * 是否使用UDID
     */
    public boolean enableUDID = false;

    /**
     * 是否使用IMEI
     */
    public boolean enableIMEI = false;

    /**
     * 是否使用SN
     */
    public boolean enableSN = false;

    /**
     * 是否使用AndroidID
     */
    public boolean enableAndroidID = false;

    /**
     * 是否使用UUID (HvStatsInstance hands it to the analytics config with the other flags; no constructor sets it)
     */
    public boolean enableUUID = false;


    /**
     * Only AndroidID can be turned on here; for example, new AutoDeviceSettingConfig(true) gives
     * enableAndroidID true and UDID, IMEI and SN all false.
     */
    public AutoDeviceSettingConfig(boolean enableAndroidID) {
        this.enableAndroidID = enableAndroidID;
    }

    /**
     * enableAndroidID keeps its false default, so the four-argument form is needed to turn on all
     * four of these identifiers at construction.
     */
    public AutoDeviceSettingConfig(boolean enableUDID, boolean enableIMEI, boolean enableSN) {
        this.enableUDID = enableUDID;
        this.enableIMEI = enableIMEI;
        this.enableSN = enableSN;
    }

    /**
     * Sets every flag except enableUUID, which stays false.
     */
    public AutoDeviceSettingConfig(boolean enableUDID, boolean enableIMEI, boolean enableSN, boolean enableAndroidID) {
        this.enableUDID = enableUDID;
        this.enableIMEI = enableIMEI;
        this.enableSN = enableSN;
        this.enableAndroidID = enableAndroidID;
    }

    public boolean isEnableUDID() {
        return enableUDID;
    }

    public void setEnableUDID(boolean enableUDID) {
        this.enableUDID = enableUDID;
    }

    public boolean isEnableIMEI() {
        return enableIMEI;
    }

    public void setEnableIMEI(boolean enableIMEI) {
        this.enableIMEI = enableIMEI;
    }

    public boolean isEnableSN() {
        return enableSN;
    }

    public void setEnableSN(boolean enableSN) {
        this.enableSN = enableSN;
    }

    public boolean isEnableAndroidID() {
        return enableAndroidID;
    }

    public void setEnableAndroidID(boolean enableAndroidID) {
        this.enableAndroidID = enableAndroidID;
    }

    public boolean isEnableUUID() {
        return enableUUID;
    }

    public void setEnableUUID(boolean enableUUID) {
        this.enableUUID = enableUUID;
    }
}
