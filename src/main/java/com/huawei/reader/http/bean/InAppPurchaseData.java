/*
 * Holds one purchase or subscription record as plain public fields with matching getters and
 * setters, and does no checking, conversion or computation of its own. Values come out exactly as
 * they went in, so the meaning, unit and format of each field are fixed by whoever fills the
 * object and whoever reads it. Primitive fields read 0 or false when never set, while the Integer
 * fields stay null, so only for those can a reader tell an absent value from a real zero. Because
 * every field is public, code may skip the accessors, and both paths read and write the same
 * storage.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * Extends CustomFieldHolder, so an instance also carries whatever that parent declares; none of
 * the fields declared below are shared with or derived from it.
 */
public class InAppPurchaseData extends CustomFieldHolder {
    /**
     * An int, so a record that never had this set reads 0, the same as an explicit 0.
     */
    public int accountFlag;

    /**
     * Read through isAutoRenewing rather than a get-prefixed method, which follows the JavaBeans
     * naming for boolean properties, so bean-based tools see a property named autoRenewing.
     */
    public boolean autoRenewing;

    /**
     * Kept apart from cancellationTime. Setting one leaves the other untouched; for example, after
     * setCancelTime(5) only, getCancellationTime() still returns 0, so a reader must know which of
     * the two its source fills in.
     */
    public long cancelTime;

    public String country;

    public int deferFlag;

    /**
     * Stored as a raw long. Nothing here compares it with the current time or with
     * graceExpirationTime, so any expiry decision is made by the caller.
     */
    public long expirationDate;

    public int introductoryFlag;

    public String lastOrderId;

    public long numOfPeriods;

    public String orderId;

    public long oriPurchaseTime;

    public String packageName;

    public String payOrderId;

    public String payType;

    /**
     * Held as a long, so it carries no fractional part. The currency code sits in the separate
     * currency field, and nothing in this class ties the two together or converts between units.
     */
    public long price;

    public int priceConsentStatus;

    public String purchaseToken;

    /**
     * Exists alongside purchaseTime with no conversion between them. Each returns exactly what was
     * last set; for example, setPurchaseTime(5) leaves getPurchaseTimeMillis() at whatever it held
     * before.
     */
    public long purchaseTimeMillis;

    public int quantity;

    public int expirationIntent;

    public long purchaseTime;

    public long resumeTime;

    /**
     * Its accessors are isSubIsvalid and setSubIsvalid, so accessor-based tools derive the
     * property name subIsvalid with this exact casing, matching the field name.
     */
    public boolean subIsvalid;

    public int cancelledSubKeepDays;

    public String oriSubscriptionId;

    /**
     * A boxed Integer, so it is null until set and getConsumptionState can return null. Unboxing
     * that result into an int without a check throws NullPointerException.
     */
    public Integer consumptionState;

    /**
     * Like consumptionState, a nullable Integer that stays null until a value is assigned.
     */
    public Integer confirmed;

    public int purchaseType;

    public String currency;

    public String productId;

    public int purchaseState;

    public String subscriptionId;

    public long daysLasted;

    public int notifyClosed;

    public String productGroup;

    public String developerChallenge;

    public String developerPayload;

    public int retryFlag;

    public String productName;

    public int renewStatus;

    /**
     * Independent of price. Changing either one does not update the other.
     */
    public long renewPrice;

    public long cancellationTime;

    /**
     * Also a nullable Integer, so callers must handle null before comparing it with an int.
     */
    public Integer kind;

    public int trialFlag;

    public String appInfo;

    /**
     * A separate long from expirationDate. No ordering between the two is enforced, so either may
     * be set before, after or without the other.
     */
    public long graceExpirationTime;

    public int cancelReason;

    public int cancelWay;

    public long numOfDiscount;

    public long applicationId;

    public int getAccountFlag() {
        return accountFlag;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public long getApplicationId() {
        return applicationId;
    }

    public int getCancelReason() {
        return cancelReason;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public int getCancelWay() {
        return cancelWay;
    }

    public long getCancellationTime() {
        return cancellationTime;
    }

    public int getCancelledSubKeepDays() {
        return cancelledSubKeepDays;
    }

    public Integer getConfirmed() {
        return confirmed;
    }

    public Integer getConsumptionState() {
        return consumptionState;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public long getDaysLasted() {
        return daysLasted;
    }

    public int getDeferFlag() {
        return deferFlag;
    }

    public String getDeveloperChallenge() {
        return developerChallenge;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public int getExpirationIntent() {
        return expirationIntent;
    }

    public long getGraceExpirationTime() {
        return graceExpirationTime;
    }

    public int getIntroductoryFlag() {
        return introductoryFlag;
    }

    public Integer getKind() {
        return kind;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    public int getNotifyClosed() {
        return notifyClosed;
    }

    public long getNumOfDiscount() {
        return numOfDiscount;
    }

    public long getNumOfPeriods() {
        return numOfPeriods;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOriPurchaseTime() {
        return oriPurchaseTime;
    }

    public String getOriSubscriptionId() {
        return oriSubscriptionId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayType() {
        return payType;
    }

    public long getPrice() {
        return price;
    }

    public int getPriceConsentStatus() {
        return priceConsentStatus;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public long getPurchaseTimeMillis() {
        return purchaseTimeMillis;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getRenewPrice() {
        return renewPrice;
    }

    public int getRenewStatus() {
        return renewStatus;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public int getRetryFlag() {
        return retryFlag;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public int getTrialFlag() {
        return trialFlag;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isSubIsvalid() {
        return subIsvalid;
    }

    public void setAccountFlag(int accountFlag) {
        this.accountFlag = accountFlag;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setCancelReason(int cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCancelWay(int cancelWay) {
        this.cancelWay = cancelWay;
    }

    public void setCancellationTime(long cancellationTime) {
        this.cancellationTime = cancellationTime;
    }

    public void setCancelledSubKeepDays(int cancelledSubKeepDays) {
        this.cancelledSubKeepDays = cancelledSubKeepDays;
    }

    /**
     * Accepts null, which returns confirmed to the unset state that a new object starts in.
     */
    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Accepts null in the same way, so setting consumptionState does not guarantee a later
     * non-null read.
     */
    public void setConsumptionState(Integer consumptionState) {
        this.consumptionState = consumptionState;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDaysLasted(long daysLasted) {
        this.daysLasted = daysLasted;
    }

    public void setDeferFlag(int deferFlag) {
        this.deferFlag = deferFlag;
    }

    public void setDeveloperChallenge(String developerChallenge) {
        this.developerChallenge = developerChallenge;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationIntent(int expirationIntent) {
        this.expirationIntent = expirationIntent;
    }

    public void setGraceExpirationTime(long graceExpirationTime) {
        this.graceExpirationTime = graceExpirationTime;
    }

    public void setIntroductoryFlag(int introductoryFlag) {
        this.introductoryFlag = introductoryFlag;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public void setLastOrderId(String lastOrderId) {
        this.lastOrderId = lastOrderId;
    }

    public void setNotifyClosed(int notifyClosed) {
        this.notifyClosed = notifyClosed;
    }

    public void setNumOfDiscount(long numOfDiscount) {
        this.numOfDiscount = numOfDiscount;
    }

    public void setNumOfPeriods(long numOfPeriods) {
        this.numOfPeriods = numOfPeriods;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriPurchaseTime(long oriPurchaseTime) {
        this.oriPurchaseTime = oriPurchaseTime;
    }

    public void setOriSubscriptionId(String oriSubscriptionId) {
        this.oriSubscriptionId = oriSubscriptionId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Passing 0 here cannot be told apart afterwards from never calling this setter.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    public void setPriceConsentStatus(int priceConsentStatus) {
        this.priceConsentStatus = priceConsentStatus;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseTimeMillis(long purchaseTimeMillis) {
        this.purchaseTimeMillis = purchaseTimeMillis;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRenewPrice(long renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setRenewStatus(int renewStatus) {
        this.renewStatus = renewStatus;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setRetryFlag(int retryFlag) {
        this.retryFlag = retryFlag;
    }

    public void setSubIsvalid(boolean subIsvalid) {
        this.subIsvalid = subIsvalid;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setTrialFlag(int trialFlag) {
        this.trialFlag = trialFlag;
    }
}
