/*
 * Requests the purchasable chapter and section products of a book. BaseRequest gets the listener,
 * GetBookProductsConverter builds the message, and getBookProducts forwards a non-null
 * GetBookProductsEvent to send with true as the second argument.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetBookProductsConverter;
import com.huawei.reader.http.event.GetBookProductsEvent;

/**
 * 获取书的章、节购买
 */
public class GetBookProductsReq extends BaseRequest {
    /**
     * param listener
     */
    public GetBookProductsReq(BaseHttpCallBackListener listener) {
        super(listener);
    }

    @Override
    public String getLogTag() { return "Request_GetBookProductsReq"; }

    @Override
    public IMessageConverter getConverter() {
        return new GetBookProductsConverter();
    }

    /**
     * 请求数据
     * @param getBookProductsEvent GetBookProductsEvent
     */
    public void getBookProducts(GetBookProductsEvent getBookProductsEvent) {
        // A null event is only logged as a warning and dropped, with no send and no callback from
        // here.
        if (getBookProductsEvent == null) {
            Logger.w(getLogTag(), "CardEvent is null.");
            return;
        }
        send(getBookProductsEvent, true);
    }
}
