/*
 * Holds the device identity handed out by HwDeviceInfoUtil: terminal type, device id and its type,
 * system and ROM versions, a tracking flag and an anonymous device id. Every value is a String,
 * the tracking flag included. The three-argument constructor fills the identity trio; the
 * no-argument one leaves all fields null.
 */
package fm.qingting.customize.huaweireader.common.utils.device;

import androidx.annotation.Keep;

@Keep
public class HwDeviceInfo {
    /**
     * 终端类型
     */
    public String terminalType;

    /**
     * 设备的ID
     */
    public String deviceId;

    /**
     * 设备ID类型
     */
    public String deviceIdType;

    /**
     * EMUI版本
     */
    public String emuiVer ;

    /**
     * 是否允许追踪用户
     */
    public String isTrackingEnabled;

    /**
     * 匿名设备标识符
     */
    public String oaId;

    /**
     * ROM版本号
     */
    public String romVer ;

    public HwDeviceInfo(String terminalType, String deviceId, String deviceIdType) {
        this.terminalType = terminalType;
        this.deviceId = deviceId;
        this.deviceIdType = deviceIdType;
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

    /**
     * Returns the flag as stored text; nothing here parses it, and HwDeviceInfoUtil's constructor
     * does not set it.
     */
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
     * Leaves every field null; values must then come from the setters.
     */
    public HwDeviceInfo() {}

}
