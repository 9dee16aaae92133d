/*
 * Holds the pricing data for a batch purchase from a book series. It carries the series summary, a
 * list of per-book prices, a separate list of book names, and the currency settings and account
 * balances needed to show amounts. Every field is public and has a plain getter and setter, so
 * callers may use either. Nothing here is validated, derived or computed. The class is
 * Serializable, so its field layout matters wherever instances are serialized.
 */
package com.huawei.reader.purchase.impl.bean;

import com.huawei.reader.http.bean.BookPrice;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

public class BatchBookPrice extends CustomFieldHolder implements Serializable {
    /**
     * The fixed version id keeps serialized instances readable while the fields stay compatible;
     * change it only for an incompatible field change.
     */
    public static final long serialVersionUID = 4788027178609744762L;

    // 小数位精度
    public Integer priceAccuracy;

    // 系列书信息
    public BookSeriesBriefInfo bookSeriesBriefInfo;

    /**
     * No check here keeps this list the same length or order as bookNames, so code that pairs them
     * by index must keep both aligned itself.
     */
    public List<BookPrice> bookPriceList;

    public List<String> bookNames;

    // 小数位币种
    public String currencyCode;

    // 小数位兑换比例
    public Integer fractionalCurrencyRate;

    // 阅点
    public Long vCurrencyBalance;

    // 礼券余额
    public Long voucherBalance;

    /**
     * The boxed Integer and Long fields stay null until set, so unboxing a getter result without a
     * null check throws NullPointerException.
     */
    public Integer getPriceAccuracy() {
        return priceAccuracy;
    }

    public void setPriceAccuracy(Integer priceAccuracy) {
        this.priceAccuracy = priceAccuracy;
    }

    public List<BookPrice> getBookPriceList() {
        return bookPriceList;
    }

    public void setBookPriceList(List<BookPrice> bookPriceList) {
        this.bookPriceList = bookPriceList;
    }

    public BookSeriesBriefInfo getBookSeriesBriefInfo() {
        return bookSeriesBriefInfo;
    }

    public void setBookSeriesBriefInfo(BookSeriesBriefInfo bookSeriesBriefInfo) {
        this.bookSeriesBriefInfo = bookSeriesBriefInfo;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Integer getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public Long getvCurrencyBalance() {
        return vCurrencyBalance;
    }

    public void setvCurrencyBalance(Long vCurrencyBalance) {
        this.vCurrencyBalance = vCurrencyBalance;
    }

    public Long getVoucherBalance() {
        return voucherBalance;
    }

    public void setVoucherBalance(Long voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    public List<String> getBookNames() {
        return bookNames;
    }

    public void setBookNames(List<String> bookNames) {
        this.bookNames = bookNames;
    }
}
