/*
 * Queries the user's book rights through the inherited send path, with GetUserBookRightConverter
 * turning the event into a request and the reply into a GetUserBookRightResp.
 * getUserBookRightAsync checks the event before sending. A null event is only logged. An event
 * with an empty access token never reaches the network and is answered at once through the stored
 * listener.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetUserBookRightConverter;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;

public class GetUserBookRightReq
        extends BaseRequest<GetUserBookRightEvent, GetUserBookRightResp> {
    /**
     * Holds the same listener that was passed to super, so the empty-token branch can answer the
     * caller directly. If it is null, that branch only logs.
     */
    public BaseHttpCallBackListener<GetUserBookRightEvent, GetUserBookRightResp> callbackListener;

    public GetUserBookRightReq(
            BaseHttpCallBackListener<GetUserBookRightEvent, GetUserBookRightResp> paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
        this.callbackListener = paramBaseHttpCallBackListener;
    }

    /**
     * Builds a new converter on each call, so no converter state is shared between requests.
     */
    public IMessageConverter<GetUserBookRightEvent, GetUserBookRightResp, HttpRequest2, String> getConverter() {
        return new GetUserBookRightConverter();
    }

    public void getUserBookRightAsync(GetUserBookRightEvent paramGetUserBookRightEvent) {
        // A null event gets no callback at all, so the caller waits for nothing.
        if (paramGetUserBookRightEvent == null) {
            Logger.e("Request_GetUserBookRightReq", "GetUserBookRightEvent is null.");
        } else if (StringUtils.isEmpty(paramGetUserBookRightEvent.getAccessToken())) {
            Logger.w("Request_GetUserBookRightReq", "not log in, can not request user book right.");
            if (this.callbackListener != null) {
                // The local reply carries no book right, return code 0 and the message "AT is
                // empty", and goes through onComplete. A caller must check the book right, not the
                // code, to spot the not-logged-in case.
                GetUserBookRightResp getUserBookRightResp = new GetUserBookRightResp();
                getUserBookRightResp.setUserBookRight(null);
                getUserBookRightResp.setRetCode(0);
                getUserBookRightResp.setRetMsg("AT is empty");
                this.callbackListener.onComplete(paramGetUserBookRightEvent, getUserBookRightResp);
            }
        } else {
            send(paramGetUserBookRightEvent, true);
        }
    }

    public String getLogTag() {
        return "Request_GetUserBookRightReq";
    }
}
