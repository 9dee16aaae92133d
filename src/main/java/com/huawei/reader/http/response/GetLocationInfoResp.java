/*
 * Returns a country code as a plain string, stored and returned without any format check or case
 * change.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 获取地域信息响应类
 */
public class GetLocationInfoResp extends BaseCloudRESTfulResp {
    /**
     * 国家码
     */
    public String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
