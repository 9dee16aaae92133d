/*
 * Sends a user-assets event through BaseRequest, with GetAssetsConverter handling conversion. A
 * null event is logged and dropped, so the listener hears nothing.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetAssetsConverter;
import com.huawei.reader.http.event.GetAssetsEvent;

/**
 * 向服务器获取用户资产请求
 *
 */
public class GetAssetsReq extends BaseRequest {
    public GetAssetsReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 获取用户资产请求
     * @param getUserAssetsEvent GetAssetsEvent
     */
    public void getAssets(GetAssetsEvent getUserAssetsEvent) {
        if (null == getUserAssetsEvent) {
            Logger.w(getLogTag(), "GetAssetsEvent is null.");
            return;
        }
        // The one-argument send leaves the cache flag to BaseRequest's default.
        send(getUserAssetsEvent);
    }

    @Override
    public IMessageConverter getConverter() {
        return new GetAssetsConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_GetAssetsReq";
    }
}
