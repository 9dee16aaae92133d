/*
 * Carries device identifiers (udid, imei, uuid) and a flag for the Android ID. It is built either
 * empty for use with setters or fully through the four-argument constructor. Getters return stored
 * values unchanged, null included, so callers must check the identifiers themselves.
 */
package unnamed;

/**
 * 设备信息
 */
public class DeviceIdentity {
    public String udid;

    public String imei;

    public String uuid;

    public boolean enableAndroidId;

    public DeviceIdentity() {
    }

    public DeviceIdentity(String udid, String imei, String uuid, boolean enableAndroidId) {
        this.udid = udid;
        this.imei = imei;
        this.uuid = uuid;
        this.enableAndroidId = enableAndroidId;
    }

    public String getImei() {
        return imei;
    }

    public String getUdid() {
        return udid;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isEnableAndroidId() {
        return enableAndroidId;
    }

    public void setEnableAndroidId(boolean enableAndroidId) {
        this.enableAndroidId = enableAndroidId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
