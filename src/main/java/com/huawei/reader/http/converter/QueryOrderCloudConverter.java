/*
 * Builds the order-query request and parses its reply for the order service. convertDataBody
 * writes the order id and access token into the body. convert maps the reply text onto
 * QueryOrderCloudResp and substitutes an empty one when parsing yields null.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.constant.HwReaderReqConstant;
import com.huawei.reader.http.base.converter.BaseOrderMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.QueryOrderCloudEvent;
import com.huawei.reader.http.response.QueryOrderCloudResp;

import java.io.IOException;

/**
 * 查询订单转换器
 */
public class QueryOrderCloudConverter extends BaseOrderMsgConverter implements HwReaderReqConstant {
    /**
     * Log tag; its text differs from the class name, so search logs for this exact string.
     */
    private static final String TAG = "Request_PriceOrderConverter";

    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/queryorder";
    }

    @NonNull
    public QueryOrderCloudResp createEmptyResp() {
        return new QueryOrderCloudResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject body) {
        // The cast assumes only QueryOrderCloudEvent reaches this converter.
        addRequestParams((QueryOrderCloudEvent) event, body);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public QueryOrderCloudResp parseResp(String body) {
        // No try surrounds this parse, so a fastjson JSONException, being unchecked, passes out of
        // convert to its caller.
        QueryOrderCloudResp queryOrderResp = JSON.parseObject(body, QueryOrderCloudResp.class);
        if (queryOrderResp == null) {
            // A warning is logged and a fresh response is built directly rather than through
            // createEmptyResp; both give a new QueryOrderCloudResp.
            Logger.w(TAG, "queryOrderResp is null");
            queryOrderResp = new QueryOrderCloudResp();
        }
        return queryOrderResp;
    }

    public void addRequestParams(QueryOrderCloudEvent event, JSONObject jsonObject) {
        try {
            // Both fields are written even when null, with no per-field checks.
            jsonObject.put("orderId", event.getOrderId());
            jsonObject.put("accessToken", event.getAccessToken());
        } catch (JSONException e) {
            Logger.e(TAG, "convert failed");
        }
    }
}
