/*
 * Carries the fields of a pay-result report as a plain mutable object with no behaviour beyond
 * storage. Each value is a public field and also has a getter and setter, so code may read or
 * write either way and both reach the same storage. Most values are strings, including amount and
 * microAmount, which are kept as text and not parsed; only inGftAmt and sdkPayVersion are
 * primitives.
 */
package com.huawei.hms.iapfull.network.model;

public class ReportPayResultParams {
    public String at;

    public String pkgName;

    /**
     * Defaults to 0 when never set, and as an int it cannot be null, so an unset version reads the
     * same as an explicit 0.
     */
    public int sdkPayVersion;

    public String tradeTime;

    public String currency;

    public String sign;

    public String country;

    public String data;

    /**
     * A long rather than a String like amount; an unset value reads as 0, not null.
     */
    public long inGftAmt;

    public String scene;

    public String userName;

    /**
     * Kept as text, so no range or format check happens here; a caller holding a number must
     * convert it before calling setMicroAmount.
     */
    public String microAmount;

    /**
     * Independent of reportPayResultParamsRequestID below; setting one leaves the other unchanged.
     */
    public String requestId;

    public String productNo;

    public String applicationID;

    public String signType;

    public String orderNo;

    public String payType;

    public String merchantID;

    /**
     * Stored as given, separate from microAmount; the two are not kept in step by this class.
     */
    public String amount;

    public String returnCode;

    public String errMsg;

    public String orderID;

    public String appPid;

    /**
     * A second request ID field with its own accessors; nothing here copies requestId into it.
     */
    public String reportPayResultParamsRequestID;

    /**
     * Its accessors are named getParamsWithHoldID and setParamsWithHoldID rather than following
     * the field name, so searches for getWithHoldID find nothing.
     */
    public String withHoldID;

    public String getAmount() {
        return amount;
    }

    public String getAppPid() {
        return appPid;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getAt() {
        return at;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public long getInGftAmt() {
        return inGftAmt;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getMicroAmount() {
        return microAmount;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getParamsWithHoldID() {
        return withHoldID;
    }

    public String getPayType() {
        return payType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getReportPayResultParamsRequestID() {
        return reportPayResultParamsRequestID;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getScene() {
        return scene;
    }

    public int getSdkPayVersion() {
        return sdkPayVersion;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppPid(String appPid) {
        this.appPid = appPid;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Replaces data with the given string as-is; null is stored too.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setInGftAmt(long inGftAmt) {
        this.inGftAmt = inGftAmt;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setMicroAmount(String microAmount) {
        this.microAmount = microAmount;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Writes the withHoldID field; the parameter name matches the field, not the method.
     */
    public void setParamsWithHoldID(String withHoldID) {
        this.withHoldID = withHoldID;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setReportPayResultParamsRequestID(String reportPayResultParamsRequestID) {
        this.reportPayResultParamsRequestID = reportPayResultParamsRequestID;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Any int is accepted, negatives included; no check against supported versions happens here.
     */
    public void setSdkPayVersion(int sdkPayVersion) {
        this.sdkPayVersion = sdkPayVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
