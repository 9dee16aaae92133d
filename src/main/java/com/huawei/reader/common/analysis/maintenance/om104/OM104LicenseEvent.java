package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

/**
 * 《电子书阅读》内容系列统计事件
 */
public final class OM104LicenseEvent extends OM104BaseEvent {

    @SerializedName("drmstatus")
    public String drmStatus;

    @SerializedName("keyid")
    public String keyId;

    @SerializedName("filepath")
    public String licenseStatus;

    /**
     * Leaves all fields null, including contentName.
     */
    public OM104LicenseEvent() {
    }

    public String getDrmStatus() {
        return drmStatus;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public void setDrmStatus(String drmStatus) {
        this.drmStatus = drmStatus;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    /**
     * OM104 构造器
     *
     * @param contentId     内容编号
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param drmStatus     DRM 状态
     * @param keyId         KID
     * @param licenseStatus 授权状态
     */
    public OM104LicenseEvent(String contentId, String model, String ifType, String userAccountId, String startTs, String endTs, String errorCode, String drmStatus,
                             String keyId, String licenseStatus) {
        // Stores the three licence values as given, with no check. contentName is not taken and
        // stays null unless it is set.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        this.drmStatus = drmStatus;
        this.keyId = keyId;
        this.licenseStatus = licenseStatus;
    }
}
