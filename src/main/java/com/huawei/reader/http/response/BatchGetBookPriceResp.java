/*
 * Price response: a list of book prices, currency formatting values, voucher and top-up bonus
 * figures, a result total and recharge info. Some numbers are boxed (fractionalCurrencyRate,
 * priceAccuracy, voucherBalance, vCurrencyBalance) and read null when absent, while their
 * primitive neighbours read 0. So only the boxed ones need a null check before use.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookPrice;
import com.huawei.reader.http.bean.RechargeInfo;

import java.util.List;

public class BatchGetBookPriceResp extends BaseCloudRESTfulResp {
    /**
     * 图书信息列表。
     */
    public List<BookPrice> bookPriceList;

    /**
     * 人民币小数（分）位数。
     */
    public Integer fractionalCurrencyRate;

    /**
     * 人民币显示是否带小数。
     */
    public Integer priceAccuracy;

    /**
     * 货币，取值为ISO 4217货币代码，如：CNY
     */
    public String currencyCode;

    /**
     * 符合限时折扣规则的图书个数。
     */
    public int promotionPrice;

    /**
     * 书券余额。
     */
    public Long voucherBalance;

    /**
     * 使用书券金额。
     */
    public long voucherAmount;

    /**
     * 是否使用书券标志。
     */
    public int voucherFlag;

    /**
     * 充值赠送余额。
     */
    public Long vCurrencyBalance;

    /**
     * 可使用充值赠送余额。
     */
    public long vCurrencyAmount;

    /**
     * 查询结果数目。
     */
    public int total;

    /**
     * 充值信息。
     */
    public RechargeInfo rechargeInfo;

    public List<BookPrice> getBookPriceList() {
        return bookPriceList;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Integer getFractionalCurrencyRate() {
        // Integer, so null when absent; unboxing it into an int without a check throws
        // NullPointerException.
        return fractionalCurrencyRate;
    }

    public Integer getPriceAccuracy() {
        // Boxed as well, and it can be null for the same reason as fractionalCurrencyRate.
        return priceAccuracy;
    }

    public int getPromotionPrice() {
        // Returned as an int; the field's own comment describes it as a count of books, not as an
        // amount of money.
        return promotionPrice;
    }

    public RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    public int getTotal() {
        // Primitive int, so a missing total reads 0.
        return total;
    }

    public long getVoucherAmount() {
        // Primitive long, so a missing amount reads 0, unlike the boxed voucherBalance beside it.
        return voucherAmount;
    }

    public Long getVoucherBalance() {
        // Boxed Long that can be null; check it before doing arithmetic with voucherAmount.
        return voucherBalance;
    }

    public int getVoucherFlag() {
        // A plain int flag; this class defines no constants for its values.
        return voucherFlag;
    }

    /**
     * Primitive, so a missing amount reads 0; the name keeps the field's lower-case v.
     */
    public long getvCurrencyAmount() {
        return vCurrencyAmount;
    }

    /**
     * Boxed Long, so null when absent, unlike vCurrencyAmount.
     */
    public Long getvCurrencyBalance() {
        return vCurrencyBalance;
    }

    public void setBookPriceList(List<BookPrice> bookPriceList) {
        this.bookPriceList = bookPriceList;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        // Accepts null, which getFractionalCurrencyRate then returns as is.
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setPriceAccuracy(Integer priceAccuracy) {
        this.priceAccuracy = priceAccuracy;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setRechargeInfo(RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVoucherAmount(long voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public void setVoucherBalance(Long voucherBalance) {
        // Accepts null, as the field is a boxed Long.
        this.voucherBalance = voucherBalance;
    }

    public void setVoucherFlag(int voucherFlag) {
        this.voucherFlag = voucherFlag;
    }

    public void setvCurrencyAmount(long vCurrencyAmount) {
        this.vCurrencyAmount = vCurrencyAmount;
    }

    public void setvCurrencyBalance(Long vCurrencyBalance) {
        this.vCurrencyBalance = vCurrencyBalance;
    }
}
