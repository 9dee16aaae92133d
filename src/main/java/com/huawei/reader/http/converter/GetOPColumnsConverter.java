/*
 * Builds the request body for the getOPColumns content-service call and turns its reply into a
 * GetOPColumnsResp. Outgoing, convertDataBody casts the base event and hands it to putEventParams,
 * which copies only the fields the event has set. Incoming, convert passes the raw text to
 * parseResp. parseResp falls back to a fresh empty response on empty text, on a null parse result
 * or on a JSONException, so convert never returns null.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.constant.HwReaderReqConstant;
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;

import java.io.IOException;

/**
 * 获取运营列表请求 转换器
 */
public class GetOPColumnsConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getOPColumns";
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public InnerResponse convert(String result) throws IOException {
        return parseResp(result);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        // The cast assumes the caller passes a GetOPColumnsEvent; any other event type throws
        // ClassCastException here, before any field is written.
        putEventParams((GetOPColumnsEvent) event, jsonBody);
    }

    @NonNull
    public GetOPColumnsResp createEmptyResp() {
        return new GetOPColumnsResp();
    }

    public GetOPColumnsResp parseResp(String result) {
        // Empty text skips fastjson entirely and returns a blank response, logged as an error.
        if (StringUtils.isEmpty(result)) {
            Logger.e("Request_GetOPColumnsConverter", "GetOPColumnsResp result is null");
            return new GetOPColumnsResp();
        }

        try {
            GetOPColumnsResp resp = JSON.parseObject(result, GetOPColumnsResp.class);
            // A null parse result is swapped for an empty response so the non-null path holds for
            // every input.
            if (resp == null) {
                resp = createEmptyResp();
                Logger.e("Request_GetOPColumnsConverter", "GetOPColumnsResp parse null");
            }

            return resp;
        } catch (JSONException e) {
            Logger.e("Request_GetOPColumnsConverter", "GetOPColumnsResp parse error");
            return createEmptyResp();
        }
    }

    public void putEventParams(GetOPColumnsEvent event, JSONObject jsonObject) {
        try {
            // Null string fields are left out of the body instead of being sent, so the server
            // only sees what the event set.
            if (event.getOpType() != null) {
                jsonObject.put("opType", event.getOpType());
            }
            if (event.getContentId() != null) {
                jsonObject.put("contentId", event.getContentId());
            }
            if (event.getContentType() != null) {
                jsonObject.put("contentType", event.getContentType());
            }
            // offset and count go out only when positive. For example, offset 0 with count 20 adds
            // just count=20.
            if (event.getOffset() > 0) {
                jsonObject.put("offset", event.getOffset());
            }
            if (event.getCount() > 0) {
                jsonObject.put("count", event.getCount());
            }
        } catch (JSONException e) {
            Logger.e("Request_GetOPColumnsConverter", "convert failed");
        }
    }
}
