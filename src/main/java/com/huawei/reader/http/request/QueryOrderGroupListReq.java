/*
 * Queries an order group list by passing the event to the inherited two-argument send, with
 * QueryOrderGroupListConverter doing the conversion. The class holds no state beyond what
 * BaseRequest keeps from the constructor.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.QueryOrderGroupListConverter;
import com.huawei.reader.http.event.QueryOrderGroupListEvent;

public class QueryOrderGroupListReq extends BaseRequest {
    public QueryOrderGroupListReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new QueryOrderGroupListConverter();
    }

    /**
     * A null event is logged and dropped with no callback. Any other event is sent with true fixed
     * as the second argument, and no overload lets the caller change it.
     */
    public void queryOrderGroupListReqAsync(QueryOrderGroupListEvent paramQueryOrderGroupListEvent) {
        if (paramQueryOrderGroupListEvent == null) {
            Logger.w("Request_QueryOrderGroupListReq", "QueryOrderGroupListEvent is null.");
        } else {
            send(paramQueryOrderGroupListEvent, true);
        }
    }

    public String getLogTag() {
        return "Request_QueryOrderGroupListReq";
    }
}
