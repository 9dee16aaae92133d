/*
 * Holds device-side request parameters: terminal type, device id and its type code, anonymous id,
 * tracking flag, ROM, EMUI and product versions, and manufacturer and brand strings. The id type
 * and tracking flag codes are kept as String constants, but the setters accept any string. The
 * uuid field is the only value filled automatically: each instance gets the prefix uuid# followed
 * by PhoneInfoUtils.getUUID() when it is constructed. It has a getter but no setter.
 */
package com.huawei.reader.http.base.bean;

import unnamed.CustomFieldHolder;
import unnamed.PhoneInfoUtils;

public class DeviceInfo extends CustomFieldHolder {

    /**
     * 终端类型
     */
    public String terminalType;

    /**
     * 设备编号
     */
    public String deviceId;

    /**
     * 设备编号类型取值：IMEI、PC的MAC、UDID
     */
    public static final String DEVICE_TYPE_IMEI = "0";
    public static final String DEVICE_TYPE_PC_MAC = "4";
    public static final String DEVICE_TYPE_UDID = "9";
    /**
     * 设备编号类型
     */
    public String deviceIdType;

    /** 设备的uuid等信息 */
    public String uuid = "uuid#" + PhoneInfoUtils.getUUID();

    /**
     * 匿名设备标识
     */
    public String oaId;

    /**
     * 是否可追踪
     * 0：不可以
     * 1：可以
     */
    public static final String TRACKING_DISABLE = "0";
    /**
     * Together with TRACKING_DISABLE above, these are the only two values defined for
     * isTrackingEnabled.
     */
    public static final String TRACKING_ENABLE = "1";
    /**
     * Stored as the string code 0 or 1 rather than a boolean. setIsTrackingEnabled does not check
     * the value, and the field stays null if never set.
     */
    public String isTrackingEnabled;

    /**
     * ROM版本号
     */
    public String romVer;

    /**
     * Emui系统版本号
     */
    public String emuiVer;

    /**
     * 产品设备型号
     */
    public String productVer;

    /**
     * 手机生产厂家
     */
    public String handsetManufacturer;

    /**
     * 手机品牌（硬件平台）
     */
    public String hansetBrand;

    /**
     * ROM品牌（软件系统）
     */
    public String romBrand;

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIdType() {
        return deviceIdType;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public String getOaid() {
        return oaId;
    }

    public void setOaid(String oaId) {
        this.oaId = oaId;
    }

    public String getIsTrackingEnabled() {
        return isTrackingEnabled;
    }

    public void setIsTrackingEnabled(String isTrackingEnabled) {
        this.isTrackingEnabled = isTrackingEnabled;
    }

    public String getRomVer() {
        return romVer;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public String getEmuiVer() {
        return emuiVer;
    }

    public void setEmuiVer(String emuiVer) {
        this.emuiVer = emuiVer;
    }

    public String getProductVer() {
        return productVer;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    /**
     * There is no matching setter. The value comes from the field initializer, which runs after
     * the superclass constructor in both constructors.
     */
    public String getUuid() {
        return uuid;
    }

    public String getHandsetManufacturer() {
        return handsetManufacturer;
    }

    public void setHandsetManufacturer(String handsetManufacturer) {
        this.handsetManufacturer = handsetManufacturer;
    }

    public String getHansetBrand() {
        return hansetBrand;
    }

    public void setHansetBrand(String hansetBrand) {
        this.hansetBrand = hansetBrand;
    }

    public String getRomBrand() {
        return romBrand;
    }

    public void setRomBrand(String romBrand) {
        this.romBrand = romBrand;
    }

    /**
     * Sets seven fields in parameter order. productVer, handsetManufacturer, hansetBrand and
     * romBrand stay null, and uuid is still filled by its initializer.
     */
    public DeviceInfo(String terminalType, String deviceId, String deviceIdType, String oaId, String isTrackingEnabled, String romVer, String emuiVer) {
        this.terminalType = terminalType;
        this.deviceId = deviceId;
        this.deviceIdType = deviceIdType;
        this.oaId = oaId;
        this.isTrackingEnabled = isTrackingEnabled;
        this.romVer = romVer;
        this.emuiVer = emuiVer;
    }

    /**
     * Every field except uuid starts as null.
     */
    public DeviceInfo() {
        super();
    }
}
