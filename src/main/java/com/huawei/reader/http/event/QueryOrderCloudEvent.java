/*
 * Carries one order id for an order-information query.
 */
package com.huawei.reader.http.event;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 云制作查询订单信息接口相应事件
 */
public class QueryOrderCloudEvent extends BaseInnerEvent {
    public String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@NonNull String orderId) {
        this.orderId = orderId;
    }

}
