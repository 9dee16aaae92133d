/*
 * Queries the user's assets and parses the reply into a GetAssetsResp. convertDataBody casts the
 * event and passes it to putGetAssetsParams, which first writes the base class's common fields and
 * then the getAsset value. convert always yields a non-null response, empty when parsing fails.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseUserAuthMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetAssetsEvent;
import com.huawei.reader.http.response.GetAssetsResp;

import java.io.IOException;

/**
 * HTTP message converter for querying assets
 */
public class GetAssetsConverter extends BaseUserAuthMsgConverter {
    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v1/asset/getAssets";
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonResult) {
        // The cast assumes a GetAssetsEvent; other event types throw ClassCastException.
        putGetAssetsParams((GetAssetsEvent) event, jsonResult);
    }

    public void putGetAssetsParams(GetAssetsEvent event, JSONObject jsonResult) {
        // Called here rather than in convertDataBody, so the base class's fields go into the body
        // only through this method and before getAsset is added.
        super.convertDataBody(event, jsonResult);
        try {
            // Written even when getGetAsset returns null.
            jsonResult.put("getAsset", event.getGetAsset());
        } catch (JSONException e) {
            // Only this put is guarded; an exception from the base call above is not caught here.
            Logger.e("Request_GetAssetsConverter", "convert failed");
        }
    }

    @NonNull
    public GetAssetsResp newEmptyResp() {
        return new GetAssetsResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public GetAssetsResp parseResp(String responseBody) throws IOException {
        GetAssetsResp getAssetsResp = null;

        try {
            getAssetsResp = JSON.parseObject(responseBody, GetAssetsResp.class);
        } catch (JSONException e) {
            Logger.e("Request_GetAssetsConverter", "GetAssetsResp convert error");
        }

        // Covers both a JSONException and a null parse result, such as for an empty reply.
        if (getAssetsResp == null) {
            getAssetsResp = newEmptyResp();
        }

        return getAssetsResp;
    }
}
