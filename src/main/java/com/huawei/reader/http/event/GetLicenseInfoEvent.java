/*
 * Request input for fetching DRM license information, where both the DRM token and the device
 * certificate are optional and stay null until set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取DRM License信息入参
 */
public class GetLicenseInfoEvent extends BaseInnerEvent {
    /**
     * DRM token，可选
     */
    public String drmLicenseToken;

    /**
     * DRM 设备证书，可选
     */
    public String licenseReq;

    public String getDrmLicenseToken() {
        return drmLicenseToken;
    }

    public String getLicenseReq() {
        return licenseReq;
    }

    /**
     * Neither setter checks its argument, so null or empty values are stored unchanged.
     */
    public void setDrmLicenseToken(String drmLicenseToken) {
        this.drmLicenseToken = drmLicenseToken;
    }

    public void setLicenseReq(String licenseReq) {
        this.licenseReq = licenseReq;
    }

}
