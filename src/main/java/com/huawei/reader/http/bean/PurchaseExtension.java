/*
 * Holds purchase extension data for Product.purchaseExtension: application id, nonce, notification
 * URL and a timestamp. The signed message and its signature sit in separate String fields of
 * Product, not here.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 购买扩展信息
 */
public class PurchaseExtension extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -2552045445371634476L;

    /**
     * 应用id
     */
    public String applicationId;

    /**
     * 随机数
     */
    public String nonce;

    /**
     * 通知地址
     */
    public String notificationUrl;

    /**
     * 时间戳
     */
    public long timestamp;

    public String getApplicationId() {
        return applicationId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    /**
     * Primitive long, so an unset timestamp reads as 0 rather than null, unlike the Long in
     * PurchaseDiscountInfo.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setApplicationId(String pApplicationId) {
        this.applicationId = pApplicationId;
    }

    public void setNonce(String pNonce) {
        this.nonce = pNonce;
    }

    public void setNotificationUrl(String pNotificationUrl) {
        this.notificationUrl = pNotificationUrl;
    }

    public void setTimestamp(long pTimestamp) {
        this.timestamp = pTimestamp;
    }
}
