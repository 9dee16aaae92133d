/*
 * Holds the outcome of a purchase intent call as a Result subclass: a return code and error
 * message, plus deprecated payment data and signature fields. Unlike the request entities, no
 * field here is @Packed, and every field is public with a getter and setter.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;

public class PurchaseIntentResult extends Result {
    public String errMsg;
    @Deprecated
    public String paymentData;
    @Deprecated
    public String paymentSignature;
    public int returnCode;

    public String getErrMsg() {
        return this.errMsg;
    }

    @Deprecated
    public String getPaymentData() {
        return this.paymentData;
    }

    @Deprecated
    public String getPaymentSignature() {
        return this.paymentSignature;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Deprecated
    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    @Deprecated
    public void setPaymentSignature(String paymentSignature) {
        this.paymentSignature = paymentSignature;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
