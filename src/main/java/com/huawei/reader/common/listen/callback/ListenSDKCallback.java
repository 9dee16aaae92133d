/*
 * Asynchronous result contract: either one success value or a ListenSDKException.
 */
package com.huawei.reader.common.listen.callback;

import com.huawei.reader.common.listen.ListenSDKException;

public interface ListenSDKCallback<T> {
    void onSuccess(T result);

    void onError(ListenSDKException e);
}
