/*
 * Handles the getCatalogList request by adding an optional tab id to the body and parsing the
 * reply into a GetCatalogListResp. convert and convertDataBody only delegate to the parse and put
 * helpers, the latter after casting the event, and generateEmptyResp returns a new empty response.
 */
package com.huawei.reader.http.converter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseContentMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetCatalogListEvent;
import com.huawei.reader.http.response.GetCatalogListResp;

import java.io.IOException;

public class GetCatalogListMsgConverter extends BaseContentMsgConverter {
    @NonNull
    public GetCatalogListResp createEmptyCatalogListResp() {
        return new GetCatalogListResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseCatalogListResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetCatalogListEvent; another event type throws ClassCastException.
        putCatalogListParams((GetCatalogListEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyCatalogListResp();
    }

    public GetCatalogListResp parseCatalogListResp(String respString) {
        // Malformed JSON is not caught and the unchecked JSONException reaches the caller; a null
        // result becomes an empty response.
        GetCatalogListResp getCatalogListResp = JSON.parseObject(respString, GetCatalogListResp.class);
        if (getCatalogListResp == null) {
            getCatalogListResp = new GetCatalogListResp();
        }
        return getCatalogListResp;
    }

    public void putCatalogListParams(GetCatalogListEvent getCatalogListEvent, JSONObject reqGetCatalogsObj) {
        try {
            // Android's TextUtils.isEmpty is true for null and for length zero, so tabId is
            // skipped for null or "" but a single space, of length one, is still sent.
            if (!TextUtils.isEmpty(getCatalogListEvent.getTabId())) {
                reqGetCatalogsObj.put("tabId", getCatalogListEvent.getTabId());
            }
        } catch (JSONException jsonException) {
            Logger.e("Request_GetCatalogListMsgConverter", "convert failed");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getCatalogList";
    }
}
