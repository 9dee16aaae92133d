/*
 * Requests a list of related recommendations. BaseRequest holds the listener,
 * GetRelevanceConverter is returned as the converter, and getRelevanceAsync passes any non-null
 * GetRelevanceEvent to the inherited one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetRelevanceConverter;
import com.huawei.reader.http.event.GetRelevanceEvent;

/**
 * 获取相关推荐列表
 */
public class GetRelevanceReq extends BaseRequest {
    /**
     * param listener
     */
    public GetRelevanceReq(BaseHttpCallBackListener listener) { super(listener); }

    @Override
    public IMessageConverter getConverter() { return new GetRelevanceConverter(); }

    @Override
    public String getLogTag() { return "Request_GetRelevanceReq"; }

    /**
     * 异步请求数据
     * @param getRelevanceEvent 请求入参
     */
    public void getRelevanceAsync(GetRelevanceEvent getRelevanceEvent) {
        // A null event is logged as a warning and the request is skipped.
        if (getRelevanceEvent == null) {
            Logger.w(getLogTag(), "getRelevanceAsync event is null.");
            return;
        }
        send(getRelevanceEvent);
    }
}
