package com.huawei.reader.content.model.bean;

import com.huawei.reader.http.bean.Promotion;

/**
 * The price of a book's product as the detail page shows it: its promotion, origin price and currency, and whether
 * the price lookup failed on the network.
 */
public class PurchasePriceInfo {
    private final Promotion promotion;

    private final int originPrice;

    private final String currencyCode;

    private final boolean netError;

    public PurchasePriceInfo(Promotion promotion, int originPrice, String currencyCode, boolean netError) {
        this.promotion = promotion;
        this.originPrice = originPrice;
        this.currencyCode = currencyCode;
        this.netError = netError;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean isNetError() {
        return netError;
    }
}
