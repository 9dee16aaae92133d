/*
 * Mutable holder for preset device identifiers (UDID, IMEI, UUID) and a flag for using the Android
 * ID. It is filled either all at once by the four-argument constructor or field by field through
 * setters.
 */
package com.huawei.hvi.ability.stats.config;

/**
 * 设备ID配置类
 */
public class DeviceSettingConfig {

    /**
     * 设备ID
     */
    public String udid;

    /**
     * IMEI
     */
    public String imei;

    /**
     * 用户ID
     */
    public String uuid;

    /**
     * 是否使用AndroidID
     */
    public boolean enableAndroidId;

    /**
     * DeviceSettingConfig
     *
     * @param udid
     *            udid
     * @param imei
     *            imei
     * @param uuid
     *            uuid
     * @param enableAndroidId
     *            enableAndroidId
     */
    public DeviceSettingConfig(String udid, String imei, String uuid, boolean enableAndroidId) {
        // Arguments are stored as given, with no null or empty checks.
        this.udid = udid;
        this.imei = imei;
        this.uuid = uuid;
        this.enableAndroidId = enableAndroidId;
    }

    /**
     * Leaves all three strings null and enableAndroidId false until setters run, so readers may
     * get null identifiers.
     */
    public DeviceSettingConfig() {
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isEnableAndroidId() {
        return enableAndroidId;
    }

    public void setEnableAndroidId(boolean enableAndroidId) {
        this.enableAndroidId = enableAndroidId;
    }

}
