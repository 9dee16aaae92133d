// Stand-in for the HSF interface ResultCallback: receives the result of a PendingResult.
package com.huawei.hsf.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
