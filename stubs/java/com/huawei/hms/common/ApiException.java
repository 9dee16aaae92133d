// Stand-in for the HMS Core class ApiException: a failed HMS call and its Status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status == null ? "" : status.getStatusCode() + ": " + status.getStatusMessage());
        this.mStatus = status == null ? Status.FAILURE : status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }

    public String getStatusMessage() {
        return mStatus.getStatusMessage();
    }
}
