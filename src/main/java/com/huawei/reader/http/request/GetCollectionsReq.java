/*
 * Requests collection data. The listener is passed to BaseRequest, GetCollectionsConverter is
 * supplied as the converter, and getCollectionsDataReq forwards a non-null GetCollectionsEvent to
 * the two-argument send with false.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetCollectionsConverter;
import com.huawei.reader.http.event.GetCollectionsEvent;

/**
 * GetCollectionsReq
 */
public class GetCollectionsReq extends BaseRequest {
    /**
     * param listener
     */
    public GetCollectionsReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetCollectionsReq"; }

    @Override
    public IMessageConverter getConverter() { return new GetCollectionsConverter(); }

    /**
     * 获取合集接口
     * @param getCollectionsEvent GetCollectionsEvent
     */
    public void getCollectionsDataReq(GetCollectionsEvent getCollectionsEvent) {
        // A null event is logged as a warning and ignored, with nothing sent.
        if (getCollectionsEvent == null) {
            Logger.w(getLogTag(), "GetCollectionsEvent is null.");
            return;
        }

        send(getCollectionsEvent, false);
    }
}
