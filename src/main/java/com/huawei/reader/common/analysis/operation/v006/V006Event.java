/*
 * Payment-result analytics event on CustomFieldHolder holding a detail id and name, money, a
 * coupon, a virtual amount and a payment result as strings. The constructor fixes the interface
 * type, and the other fields come through setters.
 */
package com.huawei.reader.common.analysis.operation.v006;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V006Event extends CustomFieldHolder {
    /**
     * The Java field name differs from the other event classes, but the annotation keeps the JSON
     * key as "iftype".
     */
    @SerializedName("iftype")
    public String v006IfType;

    @SerializedName("detailid")
    public String detailId;

    @SerializedName("detailname")
    public String detailName;

    public String money;

    public String coupon;

    public String virtual;

    public String payResult;

    public V006Event(String ifType) {
        this.v006IfType = ifType;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    /**
     * Returns "" instead of null when the type was never set or was cleared with
     * setV006IfType(null). The field itself is left untouched.
     */
    public String getV006IfType() {
        return (v006IfType == null) ? "" : v006IfType;
    }

    public void setV006IfType(String v006IfType) {
        this.v006IfType = v006IfType;
    }

    public String getVirtual() {
        return virtual;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }
}
