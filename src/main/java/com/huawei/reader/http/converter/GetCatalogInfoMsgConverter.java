/*
 * Handles the getCatalogInfo request by writing a catalog id with offset and count into the body
 * and parsing the reply into a GetCatalogInfoResp. convert and convertDataBody delegate to the
 * parse and put helpers, the latter after casting the event, and generateEmptyResp supplies a new
 * empty response.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.reader.http.response.GetCatalogInfoResp;

import java.io.IOException;

public class GetCatalogInfoMsgConverter extends BaseContentMsgConverter {

    @NonNull
    public GetCatalogInfoResp createEmptyCatalogInfoResp() {
        return new GetCatalogInfoResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseCatalogInfoResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetCatalogInfoEvent; any other event type throws ClassCastException.
        putCatalogInfoParams((GetCatalogInfoEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyCatalogInfoResp();
    }

    public GetCatalogInfoResp parseCatalogInfoResp(String respString) {
        // Malformed JSON is not caught, so fastjson's unchecked JSONException propagates to the
        // caller; only a null parse result falls back to an empty GetCatalogInfoResp.
        GetCatalogInfoResp getCatalogInfoResp = JSON.parseObject(respString, GetCatalogInfoResp.class);
        if (getCatalogInfoResp == null) {
            getCatalogInfoResp = new GetCatalogInfoResp();
        }
        return getCatalogInfoResp;
    }

    public void putCatalogInfoParams(GetCatalogInfoEvent getCatalogInfoEvent, JSONObject reqGetCatalogsObj) {
        try {
            // All three keys are written without null or range checks, exactly as the event
            // returns them; a JSONException partway through is logged and leaves the keys already
            // put.
            reqGetCatalogsObj.put("catalogId", getCatalogInfoEvent.getCatalogId());
            reqGetCatalogsObj.put("offset", getCatalogInfoEvent.getOffset());
            reqGetCatalogsObj.put("count", getCatalogInfoEvent.getCount());
        } catch (JSONException jsonException) {
            Logger.e("GetCatalogInfoMsgConverter", "convert failed");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getCatalogInfo";
    }
}
