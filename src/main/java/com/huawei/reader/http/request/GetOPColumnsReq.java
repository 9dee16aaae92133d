/*
 * Requests operation columns. The typed listener is passed to BaseRequest, GetOPColumnsConverter
 * is returned as the converter, and getOPColumnsAsync sends a non-null GetOPColumnsEvent through
 * the inherited one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetOPColumnsConverter;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;

/**
 * GetOPColumnsReq
 */
public class GetOPColumnsReq extends BaseRequest {
    /**
     * param listener
     */
    public GetOPColumnsReq(BaseHttpCallBackListener<GetOPColumnsEvent, GetOPColumnsResp> listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetOPColumnsReq"; }

    @Override
    public IMessageConverter getConverter() { return new GetOPColumnsConverter(); }

    /**
     * Sends the given event as is. A null event is logged as a warning and dropped, so no request
     * or callback comes from this call.
     */
    public void getOPColumnsAsync(GetOPColumnsEvent getOPColumnsEvent) {
        if (getOPColumnsEvent == null) {
            Logger.w(getLogTag(), "GetOPColumnsEvent is null.");
            return;
        }
        send(getOPColumnsEvent);
    }
}
