// Stand-in for the HMS identity kit result GetUserAddressResult: the status of an address request and its return code.
package com.huawei.hms.identity.entity;

import com.huawei.hms.support.api.client.Status;

public class GetUserAddressResult {
    private final Status status;
    private final int returnCode;

    public GetUserAddressResult(Status status, int returnCode) {
        this.status = status;
        this.returnCode = returnCode;
    }

    public Status getStatus() {
        return status;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
