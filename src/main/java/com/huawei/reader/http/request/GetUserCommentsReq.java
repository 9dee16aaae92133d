/*
 * Sends a user comments query by passing the event to the inherited one-argument send, with
 * GetUserCommentsConverter supplying the conversion. The listener goes straight to BaseRequest, so
 * this class keeps no state of its own.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetUserCommentsConverter;
import com.huawei.reader.http.event.GetUserCommentsEvent;

public class GetUserCommentsReq extends BaseRequest {
    public GetUserCommentsReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new GetUserCommentsConverter();
    }

    /**
     * A null event is only logged and no listener call follows, so a caller that passes null never
     * gets a result.
     */
    public void getUserComments(GetUserCommentsEvent paramGetUserCommentsEvent) {
        if (paramGetUserCommentsEvent == null) {
            Logger.w("Request_GetUserCommentsReq", "QuerySelfCommentEvent is null");
        } else {
            send(paramGetUserCommentsEvent);
        }
    }

    public String getLogTag() {
        return "Request_GetUserCommentsReq";
    }
}
