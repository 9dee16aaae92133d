/*
 * Requests user task details by passing the event to the inherited one-argument send, with
 * GetUserTaskDetailConverter doing the conversion. The constructor only forwards the listener to
 * BaseRequest, and this class adds no fields.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetUserTaskDetailConverter;
import com.huawei.reader.http.event.GetUserTaskDetailEvent;

public class GetUserTaskDetailReq extends BaseRequest {
    public GetUserTaskDetailReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new GetUserTaskDetailConverter();
    }

    /**
     * A null event ends here with a warning; nothing is sent and the listener is not called, so
     * callers must not wait for a reply in that case.
     */
    public void getUserTaskDetailAsync(GetUserTaskDetailEvent paramGetUserTaskDetailEvent) {
        if (paramGetUserTaskDetailEvent == null) {
            Logger.w("Request_GetUserTaskDetailReq", "GetUserTaskDetailEvent is null");
        } else {
            send(paramGetUserTaskDetailEvent);
        }
    }

    public String getLogTag() {
        return "Request_GetUserTaskDetailReq";
    }
}
