/*
 * Builds the request body for the getSPBookMap content call and parses its reply. putEventParams
 * sends the event's spBookIds and spId. parseResp maps the reply to GetSPBookMapResp, replacing a
 * null parse result with a blank response.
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
import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.reader.http.response.GetSPBookMapResp;

import java.io.IOException;

/**
 * 获取SPBookMap Converter
 */
public class GetSPBookMapConverter extends BaseContentMsgConverter {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getSPBookMap";
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyResp();
    }

    @NonNull
    public GetSPBookMapResp createEmptyResp() {
        return new GetSPBookMapResp();
    }

    @Override
    public InnerResponse convert(String result) throws IOException {
        return parseResp(result);
    }

    public GetSPBookMapResp parseResp(String result) throws IOException {
        // Parsing runs outside any try block, so this method only handles a null result.
        GetSPBookMapResp resp = JSON.parseObject(result, GetSPBookMapResp.class);

        if (resp == null) {
            resp = createEmptyResp();
        }

        return resp;
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        // The cast requires a GetSPBookMapEvent; other event types throw ClassCastException.
        putEventParams((GetSPBookMapEvent) event, jsonBody);
    }

    public void putEventParams(GetSPBookMapEvent event, JSONObject jsonObject) {
        try {
            // Both keys are put unconditionally, carrying whatever values the event holds.
            jsonObject.put("spBookIds", event.getSpBookIds());
            jsonObject.put("spId", event.getSpId());
        } catch (JSONException e) {
            // A failed put is logged at warning level and swallowed, so the request still proceeds
            // with the keys already written.
            Logger.w("Request_UpdateSpBookIdsConverter", "convertDataBody error");
        }
    }
}
