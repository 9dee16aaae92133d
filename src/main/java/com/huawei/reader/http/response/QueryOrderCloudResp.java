package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Order;

/**
 * 云侧订单查询响应: the queried order, whose status tells how far the payment went
 */
public class QueryOrderCloudResp extends BaseCloudRESTfulResp {
    public Order order;

    public Order getOrder() {
        return order;
    }
}
