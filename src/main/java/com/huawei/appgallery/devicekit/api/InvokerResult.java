/*
 * Holds a parsed store reply: a return code, where 0 marks success, and a delivery country that
 * may be null.
 */
package com.huawei.appgallery.devicekit.api;

import androidx.annotation.Nullable;

public class InvokerResult {

    public final static int RTNCODE_OK = 0;

    public int rtnCode;

    public String deliverCountry;

    /**
     * No validation is done here; DeliveryRegion decides success from both fields together.
     */
    public InvokerResult(int rtnCode, @Nullable String deliverCountry) {
        this.rtnCode = rtnCode;
        this.deliverCountry = deliverCountry;
    }

    @Nullable
    public String getDeliverCountry() {
        return deliverCountry;
    }

    public int getRtnCode() {
        return rtnCode;
    }

}
