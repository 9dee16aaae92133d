/*
 * Serializable holder for the order-level payment fields that every payment request shares:
 * amount, application and merchant identity, product name, description and catalog, country and
 * currency, SDK channel, pay URL with its version, and signature. Every field is public with a
 * matching getter and setter. Amounts and identifiers are kept as strings, with no parsing or
 * validation here. PayManager copies each of these fields one to one from a created order's pay
 * request into a PayParam before starting the payment.
 */
package com.huawei.reader.common.payment.api.bean;

import java.io.Serializable;

/**
 * 支付参数基类
 *
 */
public class PayParamBase implements Serializable {
    /**
     * Serialization identity for the base class; PayParam declares its own, and changing either
     * breaks reading instances serialized earlier.
     */
    public static final long serialVersionUID = 933502189069722348L;
    /**
     * 金额
     * Y
     */
    public String amount;
    /**
     * 应用ID
     * Y
     */
    public String applicationID;
    /**
     * 国家
     * Y
     */
    public String country;
    /**
     * 货币
     * Y
     */
    public String currency;
    /**
     * 开发者扩展信息
     * Y
     */
    public String extReserved;
    /**
     * 商户ID
     * Y
     */
    public String merchantId;
    /**
     * 商户名称
     * Y
     */
    public String merchantName;
    /**
     * 支付请求ID
     * Y
     */
    public String requestId;
    /**
     * 商品描述
     * Y
     */
    public String productDesc;
    /**
     * 商品名称
     * Y
     */
    public String productName;
    /**
     * 商品所属类别
     * Y
     */
    public String serviceCatalog;
    /**
     * SDK渠道
     * Y
     */
    public int sdkChannel;
    /**
     * 支付URL
     * Y
     */
    public String url;
    /**
     * 支付URL对应的版本
     * Y
     */
    public String urlVer;
    /**
     * 订单信息签名
     * Y
     */
    public String sign;
    /**
     * Returns the amount exactly as supplied, with no numeric conversion, so any format rules
     * belong to whoever fills it.
     */
    public String getAmount() {
        return amount;
    }
    public String getApplicationID() {
        return applicationID;
    }
    public String getCountry() {
        return country;
    }
    public String getCurrency() {
        return currency;
    }
    public String getExtReserved() {
        return extReserved;
    }
    public String getMerchantId() {
        return merchantId;
    }
    public String getMerchantName() {
        return merchantName;
    }
    public String getProductDesc() {
        return productDesc;
    }
    public String getProductName() {
        return productName;
    }
    public String getRequestId() {
        return requestId;
    }
    /**
     * Primitive int, so an unset channel reads as 0 rather than null.
     */
    public int getSdkChannel() {
        return sdkChannel;
    }
    public String getServiceCatalog() {
        return serviceCatalog;
    }
    /**
     * The signature is neither computed nor checked by this class; it arrives alongside the other
     * order fields.
     */
    public String getSign() {
        return sign;
    }
    public String getUrl() {
        return url;
    }
    public String getUrlVer() {
        // Paired with url; PayManager copies both from the same order request.
        return urlVer;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public void setExtReserved(String extReserved) {
        this.extReserved = extReserved;
    }
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    public void setSdkChannel(int sdkChannel) {
        this.sdkChannel = sdkChannel;
    }
    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setUrlVer(String urlVer) {
        this.urlVer = urlVer;
    }
}
