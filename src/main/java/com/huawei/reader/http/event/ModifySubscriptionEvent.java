/*
 * Request input for changing a subscription's status, naming the subscription by ID and purchase
 * token and carrying an operation type code.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 修改订阅状态
 */
public class ModifySubscriptionEvent extends BaseInnerEvent {
    /**
     * The only operation code defined here; pass it to setOperType to request unsubscribing.
     */
    public static final int OPER_UNSUBSCRIBE = 1;

    /**
     * 订阅关系Id
     */
    public String subscriptionId;

    /**
     * 订阅Token
     */
    public String purchaseToken;

    /**
     * 操作类型
     */
    public Integer operType;

    public Integer getOperType() {
        return operType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * operType is boxed and stays null until set, and any Integer is accepted.
     */
    public void setOperType(Integer operType) {
        this.operType = operType;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
