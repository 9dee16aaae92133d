// Stand-in for the HMS pay class PayResultInfo: what the pay screen returned. No payment is ever made here, so it is always the failure that the stand-in gives.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final int returnCode;

    private final String errMsg;

    public PayResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getOrderID() {
        return null;
    }

    public String getAmount() {
        return null;
    }

    public String getCurrency() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getTime() {
        return null;
    }

    public String getRequestId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getSign() {
        return null;
    }

    public String getWithholdID() {
        return null;
    }
}
