/*
 * Sends a create-order event through BaseRequest, with CreateOrderConverter handling conversion. A
 * null event is logged and dropped, so the listener hears nothing.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.CreateOrderConverter;
import com.huawei.reader.http.event.CreateOrderEvent;

/**
 * 创建订单请求
 *
 */
public class CreateOrderReq extends BaseRequest {
    public CreateOrderReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 请求创建订单
     * @param createOrderEvent 事件
     */
    public void addOrderReqAsync(CreateOrderEvent createOrderEvent) {
        if (null == createOrderEvent) {
            Logger.w(getLogTag(), "GetUserBookRightEvent is null.");
            return;
        }
        // true fills the same send parameter that the chapter requests name needCache.
        send(createOrderEvent, true);
    }

    @Override
    public IMessageConverter getConverter() {
        // Each call creates a fresh converter instance.
        return new CreateOrderConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_CreateOrderReq";
    }
}
