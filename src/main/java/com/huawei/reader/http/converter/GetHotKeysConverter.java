/*
 * Handles the getHotKeys search request by copying every serialized property of the event into the
 * request body and parsing the reply into a GetHotKeysResp. convert delegates to parseHotKeysResp,
 * convertDataBody casts and delegates to putHotKeysParams, and generateEmptyResp reuses
 * createEmptyHotKeysResp. Empty text, malformed JSON and a null parse result all end in an empty
 * response.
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
import com.huawei.reader.http.event.GetHotKeysEvent;
import com.huawei.reader.http.response.GetHotKeysResp;

import java.io.IOException;

public class GetHotKeysConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    @NonNull
    public GetHotKeysResp createEmptyHotKeysResp() {
        return new GetHotKeysResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseHotKeysResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetHotKeysEvent; another event type throws ClassCastException.
        putHotKeysParams((GetHotKeysEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyHotKeysResp();
    }

    public GetHotKeysResp parseHotKeysResp(String respString) throws IOException {
        GetHotKeysResp getHotKeysResp = null;
        // Empty text skips fastjson entirely, but it still falls into the null check below, so
        // that case logs two errors.
        if (StringUtils.isEmpty(respString)) {
            Logger.e("Request_GetHotKeysConverter", "GetHotKeysResp result is null");
        } else {
            try {
                getHotKeysResp = JSON.parseObject(respString, GetHotKeysResp.class);
            } catch (JSONException jsonException) {
                Logger.e("Request_GetHotKeysConverter", "GetHotKeysResp parse error");
            }
        }
        if (getHotKeysResp == null) {
            getHotKeysResp = createEmptyHotKeysResp();
            Logger.e("Request_GetHotKeysConverter", "GetHotKeysResp parse null");
        }
        return getHotKeysResp;
    }

    public void putHotKeysParams(GetHotKeysEvent getHotKeysEvent, JSONObject reqHotKeysObj) {
        try {
            // Round-trips the event through fastjson: toJSONString serializes it, parseObject
            // turns the string into a JSONObject, and putAll copies its inner map into the body,
            // so the event's serialized property names become body keys and overwrite any
            // same-named keys already present. Properties that fastjson leaves out by default,
            // such as null values, do not appear.
            reqHotKeysObj.putAll(JSON.parseObject(JSON.toJSONString(getHotKeysEvent)).getInnerMap());
        } catch (JSONException jsonException) {
            Logger.e("Request_GetHotKeysConverter", "convert failed");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/getHotKeys";
    }
}
