// Stand-in for the HMS Core class TaskApiCall: one call of an HMS Core service (URI and JSON request), whose doExecute turns the answer into the task's result.
package com.huawei.hms.common.internal;

import unnamed.TaskSource;

public abstract class TaskApiCall<C extends AnyClient, R> {
    private final String uri;

    private final String requestJson;

    private final String transactionId;

    public TaskApiCall(String uri, String requestJson) {
        this(uri, requestJson, null);
    }

    public TaskApiCall(String uri, String requestJson, String transactionId) {
        this.uri = uri;
        this.requestJson = requestJson;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /** The API level of the kit this call belongs to; 1 when the call sets none. */
    public int getApiLevel() {
        return 1;
    }

    /** The lowest HMS Core version this call needs; 0 when the call sets none. */
    public int getMinApkVersion() {
        return 0;
    }

    public abstract void doExecute(C client, ResponseErrorCode responseErrorCode, String result, TaskSource<R> taskSource);
}
