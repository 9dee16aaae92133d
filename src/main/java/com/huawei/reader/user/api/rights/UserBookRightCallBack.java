package com.huawei.reader.user.api.rights;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * User rights callback interface
 *
 */
public interface UserBookRightCallBack<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> {
    /**
     * on request succeed
     * 请求成功
     *
     * @param event request event
     * @param response response
     */
    void onSuccess(@NonNull E event, @NonNull R response);

    /**
     * on request failed
     * 请求失败
     *
     * @param event request event
     * @param errorMsg error message
     */
    void onFail(@NonNull E event, @NonNull String errorMsg);
}
