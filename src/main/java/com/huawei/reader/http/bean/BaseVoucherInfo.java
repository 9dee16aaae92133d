/*
 * Describes a voucher: batch and voucher ids, an amount with its currency code, type and catalog
 * codes, title, subtitle, description text and link, a usage policy list and a free-form extra
 * string. Each field is public with a plain getter and setter, and no getter derives or checks a
 * value.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 基础卡券信息
 *
 */
@SuppressWarnings("deprecation")
public class BaseVoucherInfo extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = -4866617791494155388L;

    /**
     * 卡券批次编号
     */
    public String voucherBatchId;

    /**
     * 优惠卷ID
     */
    public String voucherId;

    /**
     * 优惠额度，分为单位
     */
    public int amount;

    /**
     * 金额对应的货币单元
     */
    public String currencyCode;

    /**
     * 券类型，1抵扣、2折扣、3服务
     */
    public int voucherType;

    /**
     * 券目录
     */
    public int voucherCatalog;

    /**
     * 券耳标
     */
    public String voucherSubTitle;

    /**
     * 券标题
     */
    public String voucherTitle;

    /**
     * 券描述
     */
    public String voucherDesc;

    /**
     * 券描述跳转链接
     */
    public String voucherDescUrl;

    /**
     * 约束条件列表
     */
    public List<UsagePolicy> usagePolicys;

    /**
     * 扩展字段
     */
    public String extra;

    /**
     * Raw int with no currency conversion, so 500 stays 500; read it together with
     * getCurrencyCode, since the same number means different sums in different currencies.
     */
    public int getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Kept as an opaque string; no parsing happens here.
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Returns the stored list itself, so edits through it change this voucher; null when no
     * policies were sent.
     */
    public List<UsagePolicy> getUsagePolicys() {
        return usagePolicys;
    }

    public String getVoucherBatchId() {
        return voucherBatchId;
    }

    public int getVoucherCatalog() {
        return voucherCatalog;
    }

    public String getVoucherDesc() {
        return voucherDesc;
    }

    public String getVoucherDescUrl() {
        return voucherDescUrl;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getVoucherSubTitle() {
        return voucherSubTitle;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    /**
     * Returns 0 when unset, outside the 1 to 3 listed in the field comment.
     */
    public int getVoucherType() {
        return voucherType;
    }

    /**
     * Accepts any int, including negatives; no bound is checked.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUsagePolicys(List<UsagePolicy> usagePolicys) {
        this.usagePolicys = usagePolicys;
    }

    public void setVoucherBatchId(String voucherBatchId) {
        this.voucherBatchId = voucherBatchId;
    }

    public void setVoucherCatalog(int voucherCatalog) {
        this.voucherCatalog = voucherCatalog;
    }

    public void setVoucherDesc(String voucherDesc) {
        this.voucherDesc = voucherDesc;
    }

    public void setVoucherDescUrl(String voucherDescUrl) {
        this.voucherDescUrl = voucherDescUrl;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public void setVoucherSubTitle(String voucherSubTitle) {
        this.voucherSubTitle = voucherSubTitle;
    }

    public void setVoucherTitle(String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }
}
