/*
 * Carries the voucher data attached to a payment: scope, code, id, face value, title and type. It
 * extends CustomFieldHolder and implements Serializable, and each accessor simply reads or writes
 * one public field.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 代金券支付信息
 *
 */

public class VoucherPayInfo extends CustomFieldHolder implements Serializable {

    /**
     * Fixed serialization id. Java serialization compares it when reading an instance back, so
     * changing it makes previously written instances unreadable.
     */
    public static final long serialVersionUID = -5113836663358210557L;

    /**
     * 使用范围
     */
    public int voucherCatalog;

    /**
     * 券码 string
     */
    public String voucherCode;

    /**
     * 代金券ID string
     */
    public String voucherId;

    /**
     * 代金券面值 int
     */
    public int voucherPrice;

    /**
     * 代金券标题 string
     */
    public String voucherTitle;

    /**
     * 代金券类型 int
     */
    public int voucherType;

    public int getVoucherCatalog() {
        return voucherCatalog;
    }

    public void setVoucherCatalog(int voucherCatalog) {
        this.voucherCatalog = voucherCatalog;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    /**
     * The face value is a plain int. Its unit is not set here, and no check rejects zero or
     * negative values.
     */
    public int getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(int voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    public void setVoucherTitle(String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }
}
