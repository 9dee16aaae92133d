/*
 * Sends the list of play records to delete, together with the access token, and parses the reply
 * into a DelPlayRecordResp. convertDataBody fills the data object from a DelPlayRecordEvent, and
 * convert goes through parseResp. parseResp returns a fresh empty response for a null reply, a
 * parse error or a null parse result, so callers never receive null.
 */
package com.huawei.reader.http.converter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.converter.BaseUserBehaviorMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.DelPlayRecordEvent;
import com.huawei.reader.http.response.DelPlayRecordResp;

import java.io.IOException;

/**
 * HTTP message converter for deleting play records
 */
public class DelPlayRecordConverter extends BaseUserBehaviorMsgConverter {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/record/delPlayRecord";
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonResult) {
        // The cast assumes a DelPlayRecordEvent; any other event type throws ClassCastException.
        putDelPlayRecordParams((DelPlayRecordEvent) event, jsonResult);
    }

    public void putDelPlayRecordParams(DelPlayRecordEvent event, JSONObject jsonResult) {
        try {
            // The records are turned into a JSON tree with JSON.toJSON before being put. Both keys
            // are written on every call, with no null check, unlike the delete-comment converter.
            jsonResult.put("records", JSON.toJSON(event.getRecords()));
            jsonResult.put("accessToken", event.getAccessToken());
        } catch (JSONException e) {
            // The failure is logged and the body is left with whatever was put before it.
            Logger.e("Request_PlayRecordManageConverter", "convert error");
        }
    }

    @NonNull
    public DelPlayRecordResp newEmptyResp() {
        return new DelPlayRecordResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public DelPlayRecordResp parseResp(String responseBody) {
        // A null reply returns early with an empty response and only a warning, skipping the parse
        // entirely.
        if (responseBody == null) {
            Logger.w("Request_PlayRecordManageConverter", "convert resp is null");
            return new DelPlayRecordResp();
        }

        DelPlayRecordResp delRecordResp = null;
        try {
            delRecordResp = JSON.parseObject(responseBody, DelPlayRecordResp.class);
        } catch (JSONException e) {
            Logger.e("Request_PlayRecordManageConverter", "parse resp error");
        }
        // Covers both a JSONException and a null parse result, logging an error and substituting
        // an empty response.
        if (delRecordResp == null) {
            Logger.e("Request_PlayRecordManageConverter", "PlayRecordManageResp == null");
            delRecordResp = new DelPlayRecordResp();
        }
        return delRecordResp;
    }
}
