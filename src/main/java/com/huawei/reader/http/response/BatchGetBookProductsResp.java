/*
 * Product response that returns book prices with a currency code and formatting values, on top of
 * BaseCloudRESTfulResp.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookPrice;

import java.util.List;

public class BatchGetBookProductsResp extends BaseCloudRESTfulResp {
    /**
     * 人民币小数（分）位数。
     */
    public int fractionalCurrencyRate;

    /**
     * 人民币显示是否带小数。
     */
    public int priceAccuracy;

    /**
     * 表示货币的ISO 4217的货币码。
     */
    public String currencyCode;

    /**
     * 图书信息列表。
     */
    public List<BookPrice> bookPriceList;

    public List<BookPrice> getBookPriceList() {
        // Null when absent; no empty list is substituted.
        return bookPriceList;
    }

    public String getCurrencyCode() {
        // Returned as received; it is not checked against any currency list.
        return currencyCode;
    }

    public int getFractionalCurrencyRate() {
        // Unlike in BatchGetBookPriceResp, this is a primitive int, so a missing value reads 0
        // rather than null.
        return fractionalCurrencyRate;
    }

    public int getPriceAccuracy() {
        // Also a primitive int, so an absent value reads 0, which cannot be told apart from a real
        // 0.
        return priceAccuracy;
    }

    public void setBookPriceList(List<BookPrice> bookPriceList) {
        this.bookPriceList = bookPriceList;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFractionalCurrencyRate(int fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setPriceAccuracy(int priceAccuracy) {
        this.priceAccuracy = priceAccuracy;
    }
}
