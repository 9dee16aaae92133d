package com.huawei.reader.purchase.api;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * request event callback
 *
 */
public interface IRequestEventCallBack<E extends BaseInnerEvent, R> {
    /**
     * success
     *
     * @param event event
     * @param results results
     */
    void onSuccess(@NonNull E event, @NonNull R results);

    /**
     * fail
     *
     * @param event event
     * @param errCode 错误码
     */
    void onFail(@NonNull E event, String errCode);
}
