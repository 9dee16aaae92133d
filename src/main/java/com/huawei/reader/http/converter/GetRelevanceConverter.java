/*
 * Builds the request body for the getRelevance search call and parses its reply. Instead of
 * choosing fields, putEventParams serializes the whole GetRelevanceEvent with fastjson and merges
 * every resulting top-level key into the body. Whatever fastjson serializes from the event
 * therefore reaches the server. parseResp returns a blank GetRelevanceResp for empty text, a null
 * parse result or a JSONException.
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
import com.huawei.reader.http.event.GetRelevanceEvent;
import com.huawei.reader.http.response.GetRelevanceResp;

import java.io.IOException;

/**
 * 获取相关响应的转化器
 */
public class GetRelevanceConverter extends BaseContentMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/getRelevance";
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
        // Casting fails with ClassCastException for any event that is not a GetRelevanceEvent.
        putEventParams((GetRelevanceEvent) event, jsonBody);
    }

    @NonNull
    public GetRelevanceResp createEmptyResp() {
        return new GetRelevanceResp();
    }

    public GetRelevanceResp parseResp(String result) {
        // Empty text returns a new blank response without calling fastjson.
        if (StringUtils.isEmpty(result)) {
            Logger.e("Request_GetRelevanceConverter", "GetRelevanceResp result is null");
            return new GetRelevanceResp();
        }

        try {
            GetRelevanceResp resp = JSON.parseObject(result, GetRelevanceResp.class);
            // A null parse result is replaced and logged, so callers never receive null.
            if (resp == null) {
                resp = createEmptyResp();
                Logger.e("Request_GetRelevanceConverter", "GetRelevanceResp parse null");
            }

            return resp;
        } catch (JSONException e) {
            // Malformed text is logged and mapped to an empty response instead of propagating.
            Logger.e("Request_GetRelevanceConverter", "GetRelevanceResp parse error");
            return createEmptyResp();
        }
    }

    public void putEventParams(GetRelevanceEvent event, JSONObject jsonObject) {
        try {
            // Round-tripping through text gives a JSONObject whose key names follow fastjson's
            // serialization of the event.
            JSONObject object = JSON.parseObject(JSON.toJSONString(event));
            // putAll overwrites any key the body already holds under the same name with the
            // event's value.
            jsonObject.putAll(object.getInnerMap());
        } catch (JSONException e) {
            Logger.e("Request_GetRelevanceConverter", "convert failed");
        }
    }
}
