// Stand-in for the HMS Core class Result: the base of call results, carrying a Status.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status = Status.FAILURE;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
