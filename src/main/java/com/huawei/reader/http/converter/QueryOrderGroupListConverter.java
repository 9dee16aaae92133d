/*
 * Builds a paged, filtered order-list request and parses its reply for the order service.
 * convertDataBody copies page, size, category, order status and access token from the event into
 * the body. convert maps the reply onto QueryOrderGroupListResp and falls back to an empty
 * response when parsing yields null.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseOrderMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.QueryOrderGroupListEvent;
import com.huawei.reader.http.response.QueryOrderGroupListResp;

import java.io.IOException;

/**
 * 查询用户订单列表(聚合)转换器
 */
public class QueryOrderGroupListConverter extends BaseOrderMsgConverter {
    /**
     * Log tag for the null-reply warning and the request-building error.
     */
    private static final String TAG = "Request_QueryOrderGroupListConverter";

    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/queryOrderGroupList";
    }

    @NonNull
    public QueryOrderGroupListResp createEmptyResp() {
        return new QueryOrderGroupListResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject body) {
        // The cast assumes the event is a QueryOrderGroupListEvent; other types throw
        // ClassCastException.
        addRequestParams((QueryOrderGroupListEvent) event, body);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public QueryOrderGroupListResp parseResp(String body) throws IOException {
        // parseResp declares IOException but throws none itself; a fastjson JSONException from
        // malformed text is unchecked and is not caught here.
        QueryOrderGroupListResp queryOrderGroupListResp = JSON.parseObject(body, QueryOrderGroupListResp.class);
        if (queryOrderGroupListResp == null) {
            Logger.w(TAG, "convert resp is null");
            queryOrderGroupListResp = new QueryOrderGroupListResp();
        }
        return queryOrderGroupListResp;
    }

    public void addRequestParams(QueryOrderGroupListEvent event, JSONObject jsonObject) {
        try {
            // All five fields are written without null checks; paging is given by page and size
            // together.
            jsonObject.put("page", event.getPage());
            jsonObject.put("size", event.getSize());
            jsonObject.put("category", event.getCategory());
            jsonObject.put("orderStatus", event.getOrderStatus());
            jsonObject.put("accessToken", event.getAccessToken());
        } catch (JSONException e) {
            Logger.e(TAG, "convert failed");
        }
    }
}
