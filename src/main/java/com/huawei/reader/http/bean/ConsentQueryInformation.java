/*
 * Holds the query for a consent record: an agreement type and a region, settable through either
 * constructor or the setters.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * ConsentQueryInformation: 协议查询条件
 */
public class ConsentQueryInformation extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 7378249955351941051L;

    /**
     * 协议类型   0 会员服务协议 1 隐私协议 2 个人敏感信息协议 3 儿童账号协议 4 免密支付授权协议
     */
    public int consentType;

    /**
     * 国家码
     */
    public String region;

    /**
     * Leaves consentType at 0, which is itself a valid type code, so an unset query looks the same
     * as one for type 0; region stays null.
     */
    public ConsentQueryInformation() {
    }

    public int getConsentType() {
        return consentType;
    }

    public String getRegion() {
        return region;
    }

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public ConsentQueryInformation(int consentType, String region) {
        this.consentType = consentType;
        this.region = region;
    }
}
