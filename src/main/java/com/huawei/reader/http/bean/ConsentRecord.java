/*
 * Holds one signed consent record: region, language, the app version and agreement version at
 * signing, whether the user agreed, sub-agreement results and the signing time. It has only the
 * implicit no-argument constructor, so every field starts at null, 0 or false until set.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 *
 * ConsentRecord: 签署协议记录
 *
 */
public class ConsentRecord extends CustomFieldHolder implements Serializable {

    public static final long serialVersionUID = 7378019956351941051L;

    /**
     * 国家码
     */
    public String region;

    /**
     * 国家语言
     */
    public String language;

    /**
     * 协议签署时应用的版本号
     */
    public String clientVersion;

    /**
     * 是否同意协议
     */
    public boolean isAgree;

    /**
     * 0、1协议 区域协议时同意的版本号
     */
    public long consentVersion;

    /**
     * 同意二级协议的结果  0不同意 ，1：同意
     * 0000, 1111 签署免密支付授权书时，需要在consentSignFlag：1下，0000默认拒绝，1111默认同意。 （与webview协议页接口保持逻辑一致）
     */
    public String subConsent;

    /**
     * 同意协议的最后时间
     */
    public long signTime;


    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Primitive long, so a record without a version reads as 0.
     */
    public long getConsentVersion() {
        return consentVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Primitive long; 0 means no time was set.
     */
    public long getSignTime() {
        return signTime;
    }

    public String getSubConsent() {
        return subConsent;
    }

    /**
     * The isAgree/setAgree pair follows bean naming for a boolean property called agree, while
     * anything that reads the field directly sees the name isAgree.
     */
    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setConsentVersion(long consentVersion) {
        this.consentVersion = consentVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }
}
