/*
 * Requests a comment list. The listener goes to BaseRequest, GetCommentsConverter is supplied as
 * the converter, and getCommentsAsync passes a non-null GetCommentsEvent to the inherited
 * one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetCommentsConverter;
import com.huawei.reader.http.event.GetCommentsEvent;

/**
 * GetCommentsReq
 */
public class GetCommentsReq extends BaseRequest {
    /**
     * param listener
     */
    public GetCommentsReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetCommentsReq"; }

    @Override
    public IMessageConverter getConverter() { return new GetCommentsConverter(); }

    /**
     * 获取评论列表
     * @param getCommentsEvent GetCommentsEvent
     */
    public void getCommentsAsync(GetCommentsEvent getCommentsEvent) {
        // A null event is only logged as a warning, and the method returns without sending.
        if (getCommentsEvent == null) {
            Logger.w(getLogTag(), "GetCommentsEvent is null");
            return;
        }
        send(getCommentsEvent);
    }
}
