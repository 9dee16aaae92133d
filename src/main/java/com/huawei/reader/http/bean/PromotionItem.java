/*
 * Describes one item a promotion targets: item id and type, a nullable original price and a pay
 * method, with plain accessors.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 营销项
 */
public class PromotionItem extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -4918390667793322329L;

    /**
     * 目标产品ID
     */
    public String itemId;

    /**
     * 营销产品类型
     */
    public int itemType;

    /**
     * 原价
     */
    public Integer originalPrice;

    /**
     * 支付方式
     */
    public int payMethod = 1;

    public String getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Nullable Integer, unlike the int fields here.
     */
    public Integer getOriginalPrice() {
        return originalPrice;
    }

    /**
     * payMethod starts at 1 from its initializer, so a fresh item reports 1 until setPayMethod
     * changes it; itemType has no initializer and starts at 0.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public void setItemId(String pItemId) {
        this.itemId = pItemId;
    }

    public void setItemType(int pItemType) {
        this.itemType = pItemType;
    }

    public void setOriginalPrice(Integer pOriginalPrice) {
        this.originalPrice = pOriginalPrice;
    }

    public void setPayMethod(int pPayMethod) {
        this.payMethod = pPayMethod;
    }
}
