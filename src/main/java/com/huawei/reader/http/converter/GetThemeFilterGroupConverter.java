/*
 * Builds the request body for the getThemeFilterGroup search call and parses its reply.
 * putEventParams sends categoryId and themeId only when they are set. parseResp catches a
 * JSONException, then one null check replaces both a failed and a null parse with a blank
 * GetThemeFilterGroupResp. As a result, convert never returns null.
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
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetThemeFilterGroupEvent;
import com.huawei.reader.http.response.GetThemeFilterGroupResp;

import java.io.IOException;

public class GetThemeFilterGroupConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @Override
    public InnerResponse convert(String result) throws IOException {
        return parseResp(result);
    }

    @NonNull
    public GetThemeFilterGroupResp createEmptyResp() {
        return new GetThemeFilterGroupResp();
    }

    public GetThemeFilterGroupResp parseResp(String result) throws IOException {
        // Starting at null lets the catch below fall through to the single fallback check.
        GetThemeFilterGroupResp resp = null;
        try {
            resp = JSON.parseObject(result, GetThemeFilterGroupResp.class);
        } catch (JSONException e) {
            // After logging, resp is still null and is replaced by the check that follows.
            Logger.e("Request_GetThemeFilterGroupConverter", "convert to AddBookMarkResp error");
        }

        // This one check covers malformed text and a null parse result alike.
        if (resp == null) {
            resp = createEmptyResp();
        }
        return resp;
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/getThemeFilterGroup";
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        // The cast requires a GetThemeFilterGroupEvent; any other type throws ClassCastException.
        putEventParams((GetThemeFilterGroupEvent) event, jsonBody);
    }

    public void putEventParams(GetThemeFilterGroupEvent event, JSONObject jsonObject) {
        try {
            // Null ids are omitted. For example, an event with only themeId set produces a body
            // holding themeId alone.
            if (event.getCategoryId() != null) {
                jsonObject.put("categoryId", event.getCategoryId());
            }
            if (event.getThemeId() != null) {
                jsonObject.put("themeId", event.getThemeId());
            }
        } catch (JSONException e) {
            // A failed put is logged and swallowed, keeping whatever key was already added.
            Logger.e("Request_GetThemeFilterGroupConverter", "convertDataBody error");
        }
    }
}
