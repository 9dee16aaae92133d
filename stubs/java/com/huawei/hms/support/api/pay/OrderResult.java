// Stand-in for the HMS pay class OrderResult: the result of an order query.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.OrderResp;

public class OrderResult extends Result {
    private final OrderResp orderResp;

    public OrderResult(OrderResp orderResp) {
        this.orderResp = orderResp;
        if (orderResp != null) {
            setStatus(new Status(orderResp.getReturnCode(), orderResp.getReturnDesc()));
        }
    }

    public OrderResp getOrderResp() {
        return orderResp;
    }
}
