/*
 * Queries the user's own comment by passing the event to the inherited one-argument send, with
 * QuerySelfCommentConverter doing the conversion. The constructor only forwards the listener, so
 * all request state sits in BaseRequest.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.QuerySelfCommentConverter;
import com.huawei.reader.http.event.QuerySelfCommentEvent;

public class QuerySelfCommentReq extends BaseRequest {
    public QuerySelfCommentReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new QuerySelfCommentConverter();
    }

    /**
     * A null event stops here with a warning and no listener call. The caller gets a result only
     * for a non-null event.
     */
    public void querySelfCommentAsync(QuerySelfCommentEvent paramQuerySelfCommentEvent) {
        if (paramQuerySelfCommentEvent == null) {
            Logger.w("Request_QuerySelfCommentReq", "QuerySelfCommentEvent is null");
        } else {
            send(paramQuerySelfCommentEvent);
        }
    }

    public String getLogTag() {
        return "Request_QuerySelfCommentReq";
    }
}
