/*
 * Queries a comment count by passing the event to the inherited one-argument send, with
 * QueryCommentCountConverter doing the conversion. The listener given to the constructor is held
 * only by BaseRequest, and this class keeps no state.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.QueryCommentCountConverter;
import com.huawei.reader.http.event.QueryCommentCountEvent;

public class QueryCommentCountReq extends BaseRequest {
    public QueryCommentCountReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new QueryCommentCountConverter();
    }

    /**
     * Returns without any callback when the event is null. Only a non-null event reaches send and
     * can produce a listener result.
     */
    public void queryCommentCountAsync(QueryCommentCountEvent paramQueryCommentCountEvent) {
        if (paramQueryCommentCountEvent == null) {
            Logger.w("Request_QueryCommentCountReq", "QueryCommentCountEvent is null.");
        } else {
            send(paramQueryCommentCountEvent);
        }
    }

    public String getLogTag() {
        return "Request_QueryCommentCountReq";
    }
}
