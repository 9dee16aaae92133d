package com.huawei.reader.user.api.history.callback;

/**
 * Reports that an operation has finished, as one integer result.
 */
public interface IntFinishCallback {
    void onFinish(int result);
}
