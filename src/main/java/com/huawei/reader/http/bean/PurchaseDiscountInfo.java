/*
 * Carries the fields of a purchase discount: application id and user name, nonce, offer id,
 * product id and timestamp. Promotion holds one in purchaseDiscountInfo next to a separate
 * signature string. This class only stores and returns values and computes nothing.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 购买折扣信息
 */
public class PurchaseDiscountInfo extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization identifier for this bean.
     */
    public static final long serialVersionUID = 8205590241903956276L;

    /**
     * 应用ID
     */
    public String applicationId;

    /**
     * 应用用户名
     */
    public String applicationUserName;

    /**
     * 随机数
     */
    public String nonce;

    /**
     * offerID
     */
    public String offerId;

    /**
     * 产品ID
     */
    public String productId;

    /**
     * 时间戳
     */
    public Long timestamp;

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationUserName() {
        return applicationUserName;
    }

    /**
     * Stored as given; nothing here generates or checks it.
     */
    public String getNonce() {
        return nonce;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Boxed Long that is null when unset; this class fixes no time unit.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setApplicationId(String pApplicationId) {
        this.applicationId = pApplicationId;
    }

    public void setApplicationUserName(String pApplicationUserName) {
        this.applicationUserName = pApplicationUserName;
    }

    public void setNonce(String pNonce) {
        this.nonce = pNonce;
    }

    public void setOfferId(String pOfferId) {
        this.offerId = pOfferId;
    }

    public void setProductId(String pProductId) {
        this.productId = pProductId;
    }

    public void setTimestamp(Long pTimestamp) {
        this.timestamp = pTimestamp;
    }
}
