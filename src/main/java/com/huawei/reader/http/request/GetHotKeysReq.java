/*
 * Requests popular search keywords. BaseRequest receives the listener, GetHotKeysConverter is
 * returned for message conversion, and getHotKeysAsync forwards any non-null GetHotKeysEvent to
 * the one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetHotKeysConverter;
import com.huawei.reader.http.event.GetHotKeysEvent;

/**
 * 获取热门搜索词
 */
public class GetHotKeysReq extends BaseRequest {
    /**
     * param listener
     */
    public GetHotKeysReq(BaseHttpCallBackListener listener) { super(listener); }

    @Override
    public IMessageConverter getConverter() { return new GetHotKeysConverter(); }

    @Override
    public String getLogTag() { return "Request_GetHotKeysReq"; }

    /**
     * 异步请求数据
     * @param getHotKeysEvent 请求入参
     */
    public void getHotKeysAsync(GetHotKeysEvent getHotKeysEvent) {
        // A null event produces a warning log and no request.
        if (getHotKeysEvent == null) {
            Logger.w(getLogTag(), "getHotKeysAsync event is null.");
            return;
        }
        send(getHotKeysEvent);
    }
}
