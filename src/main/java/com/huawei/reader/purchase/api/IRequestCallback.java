package com.huawei.reader.purchase.api;

import androidx.annotation.NonNull;

/**
 * 请求回调，错误码为字符串
 *
 */
public interface IRequestCallback<R> {
    /**
     * success
     *
     * @param response response
     */
    void onSuccess(@NonNull R response);

    /**
     * onFail
     *
     * @param errorCode 错误码
     */
    void onFail(String errorCode);
}
