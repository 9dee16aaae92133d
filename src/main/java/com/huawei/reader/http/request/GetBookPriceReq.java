/*
 * Requests book prices. The listener goes to BaseRequest, GetBookPriceConverter is supplied as the
 * message converter, and getBookPriceAsync passes any non-null GetBookPriceEvent to the inherited
 * one-argument send.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetBookPriceConverter;
import com.huawei.reader.http.event.GetBookPriceEvent;

/**
 * GetBookPriceReq
 */
public class GetBookPriceReq extends BaseRequest {
    /**
     * param listener
     */
    public GetBookPriceReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetBookPriceReq"; }

    @Override
    public IMessageConverter getConverter() {
        return new GetBookPriceConverter();
    }

    /**
     * 请求书籍价格
     * @param getBookPriceEvent needing to put event
     */
    public void getBookPriceAsync(GetBookPriceEvent getBookPriceEvent) {
        // If the event is null, a warning is logged and nothing is sent, so this method does not
        // reach the listener.
        if (getBookPriceEvent == null) {
            Logger.w(getLogTag(), "GetUserBookRightEvent is null.");
            return;
        }
        send(getBookPriceEvent);
    }
}
