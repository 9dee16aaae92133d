/*
 * Returns license data as a key name, a license string and a server timestamp. The license payload
 * is held as an opaque string and is not parsed or checked here.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 获取license响应类
 */
public class GetLicenseInfoResp extends BaseCloudRESTfulResp {

    /**
     * 秘钥名称
     */
    public String keyName;

    /**
     * license信息
     */
    public String licenseRsp;

    /**
     * 服务器时间戳
     */
    public long timestamp;

    public String getKeyName() {
        return keyName;
    }

    public String getLicenseRsp() {
        return licenseRsp;
    }

    /**
     * Primitive long, so an unset timestamp reads 0 rather than null, and callers cannot tell a
     * missing value from zero.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setLicenseRsp(String licenseRsp) {
        this.licenseRsp = licenseRsp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
