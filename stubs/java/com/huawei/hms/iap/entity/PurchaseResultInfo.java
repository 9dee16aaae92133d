// Stand-in for the HMS IAP class PurchaseResultInfo: what the purchase screen returned. No purchase is ever made here: always failed (ORDER_STATE_FAILED), no purchase data.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    private final String errMsg;

    public PurchaseResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /** The signed purchase data; none without a purchase. */
    public String getInAppPurchaseData() {
        return null;
    }
}
