/*
 * Pairs a recharge Product with its own currency code, exchange rate, price and recharge amount.
 * These top-level values are nullable Integers. They are not copied from or kept in step with the
 * same-named fields inside rechargeProduct, where price is an int and rechargeAmount a Long.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 充值单品信息
 */
public class RechargeInfo extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -6195426787534943706L;

    /**
     * 充值产品
     */
    public Product rechargeProduct;

    /**
     * 币种类型
     */
    public String currencyCode;

    /**
     * 大额货币和阅读币汇率
     */
    public Integer fractionalCurrencyRate;

    /**
     * 价格
     */
    public Integer price;

    /**
     * 充值额度
     */
    public Integer rechargeAmount;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Integer getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    public Integer getPrice() {
        return price;
    }

    /**
     * Returns an Integer here, while Product.getRechargeAmount returns a Long; either may be null.
     */
    public Integer getRechargeAmount() {
        return rechargeAmount;
    }

    /**
     * Returns the nested Product reference; its isSupportVirtualCurrency reads the product's own
     * currencyCode, not this object's.
     */
    public Product getRechargeProduct() {
        return rechargeProduct;
    }

    public void setCurrencyCode(String pCurrencyCode) {
        this.currencyCode = pCurrencyCode;
    }

    public void setFractionalCurrencyRate(Integer pFractionalCurrencyRate) {
        this.fractionalCurrencyRate = pFractionalCurrencyRate;
    }

    public void setPrice(Integer pPrice) {
        this.price = pPrice;
    }

    public void setRechargeAmount(Integer pRechargeAmount) {
        this.rechargeAmount = pRechargeAmount;
    }

    public void setRechargeProduct(Product pRechargeProduct) {
        this.rechargeProduct = pRechargeProduct;
    }
}
