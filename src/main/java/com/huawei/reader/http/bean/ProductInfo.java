/*
 * Names one product by id and name with a nullable default-recommendation flag, as public fields
 * with plain accessors and no logic.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 产品详情
 */
public class ProductInfo extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -4286824350173920886L;

    /**
     * 产品ID
     */
    public String productId;

    /**
     * 是否为默认推荐的商品
     */
    public Integer isDefaultRec;

    /**
     * 产品名称
     */
    public String productName;

    /**
     * Boxed Integer that is null when unset; no helper here compares it to a constant, so callers
     * must handle null themselves.
     */
    public Integer getIsDefaultRec() {
        return isDefaultRec;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setIsDefaultRec(Integer pIsDefaultRec) {
        this.isDefaultRec = pIsDefaultRec;
    }

    public void setProductId(String pProductId) {
        this.productId = pProductId;
    }

    public void setProductName(String pProductName) {
        this.productName = pProductName;
    }
}
