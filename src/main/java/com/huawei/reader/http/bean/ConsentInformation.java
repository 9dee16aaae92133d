/*
 * Carries one consent-signing result to send: which agreement it is, whether the user agreed,
 * sub-agreement results, and the region and language. The no-argument constructor fills region and
 * language from HrRequestSdk's common request config and LocaleUtils when the object is created.
 * The five-argument constructor takes every value from its caller.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.HrRequestSdk;
import unnamed.LocaleUtils;

/**
 * ConsentInformation: 签署协议结果
 */
public class ConsentInformation extends CustomFieldHolder implements Serializable {
    /**
     * 全部类型都是不同意
     */
    public static final String ALL_CLOSE = "0000";

    /**
     * 全部类型都是同意
     */
    public static final String ALL_OPNE = "1111";

    /**
     * Fixed version for Java serialization; changing it breaks reading back objects serialized
     * with the old value.
     */
    public static final long serialVersionUID = 7378019955358941051L;

    /**
     * 协议类型   0 会员服务协议 1 隐私协议 2 个人敏感信息协议 3 儿童账号协议 4 免密支付授权协议
     */
    public int consentType;

    /**
     * 国家码
     */
    public String region;

    /**
     * 国家语言
     */
    public String language;

    /**
     * 是否同意协议
     */
    public boolean isAgree;

    /**
     * 同意二级协议的结果, subConsent为对象number,二级协议  0不同意 ，1：同意 number 与 consentSignFlag 结合使用，签署免密支付
     * 授权书时，需要在consentSignFlag：1下，0000默认拒绝，1111默认同意。
     * （与webview协议页接口保持逻辑一致）
     */
    public String subConsent;

    /**
     * Region and language are captured once here, so a later change of locale or country is not
     * reflected unless the setters are called.
     */
    public ConsentInformation() {
        region = HrRequestSdk.getCommonRequestConfig().getCountryCode();
        language = LocaleUtils.getI18N();
    }

    public int getConsentType() {
        return consentType;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getSubConsent() {
        return subConsent;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }

    /**
     * Does not run the no-argument constructor, so region and language come only from the
     * arguments; null arguments stay null, with no fallback to the request config or locale.
     */
    public ConsentInformation(int consentType, String region, String language, boolean isAgree, String subConsent) {
        this.consentType = consentType;
        this.region = region;
        this.language = language;
        this.isAgree = isAgree;
        this.subConsent = subConsent;
    }
}
