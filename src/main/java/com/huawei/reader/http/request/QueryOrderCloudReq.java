/*
 * Queries orders by passing the event to the inherited two-argument send, with
 * QueryOrderCloudConverter doing the conversion. Both entry points apply the same null check and
 * differ only in the flag passed as send's second argument.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.QueryOrderCloudConverter;
import com.huawei.reader.http.event.QueryOrderCloudEvent;

public class QueryOrderCloudReq extends BaseRequest {
    public QueryOrderCloudReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new QueryOrderCloudConverter();
    }

    /**
     * Always passes true as send's second argument. The meaning of that flag lives in BaseRequest.
     */
    public void queryOrderCloudReqAsync(QueryOrderCloudEvent paramQueryOrderCloudEvent) {
        if (paramQueryOrderCloudEvent == null) {
            Logger.w("Request_QueryOrderCloudReq", "QueryOrderCloudEvent is null.");
        } else {
            send(paramQueryOrderCloudEvent, true);
        }
    }

    /**
     * Same null handling as the one-argument form, but here the caller chooses the flag. Passing
     * true gives exactly the same call as the overload above.
     */
    public void queryOrderCloudReqAsync(QueryOrderCloudEvent paramQueryOrderCloudEvent, boolean paramBoolean) {
        if (paramQueryOrderCloudEvent == null) {
            Logger.w("Request_QueryOrderCloudReq", "QueryOrderCloudEvent is null.");
        } else {
            send(paramQueryOrderCloudEvent, paramBoolean);
        }
    }

    public String getLogTag() {
        return "Request_QueryOrderCloudReq";
    }
}
