package com.huawei.reader.http.base;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;

/**
 * For each response BaseRequest calls at most one of these; a response taken by the interceptor
 * reaches neither.
 */
public interface BaseHttpCallBackListener<E extends BaseInnerEvent, R extends InnerResponse> {

    /**
     * 完成时回调
     *
     * @param event e
     * @param response r
     */
    void onComplete(E event, R response);

    /**
     * 错误时回调
     *
     * @param event e
     * @param errorCode error code
     * @param errorMsg error message
     */
    void onError(E event, String errorCode, String errorMsg);
}
