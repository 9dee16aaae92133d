// Stand-in for the HMS IAP class IsEnvReadyResult: whether in-app purchases can be made.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;

public class IsEnvReadyResult extends Result {
    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
