/*
 * Records a first membership order as a right id and a purchase time, both plain strings, and
 * defines the three kinds of first order as a nested enum.
 */
package com.huawei.reader.purchase.impl.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * vip首单信息
 */
public class VipFirstOrderInfo extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 6910517630823286562L;

    public String rightId;

    /**
     * Stored unparsed; no time format is checked here.
     */
    public String purchaseTime;

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    /**
     * vip首单类型
     */
    public enum FirstOrderType {
        //首购vip
        FIRST_VIP,
        //首购vip连续包月
        FIRST_SUBSCRIBE,
        // 首次复购
        FIRST_RENEWAL,
    }
}
