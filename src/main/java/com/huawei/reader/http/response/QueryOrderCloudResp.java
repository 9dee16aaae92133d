package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 云侧订单查询响应; the result code and message of the base class tell the order state
 */
public class QueryOrderCloudResp extends BaseCloudRESTfulResp {
}
