/*
 * Builds the request body for the getPlayRecords user-behavior call and maps its reply onto
 * GetPlayRecordListResp. putEventParams writes lastVersion, the category's value when one is set,
 * and the access token. parseResp substitutes a blank response when the text is null or fastjson
 * yields null.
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
import com.huawei.reader.http.event.GetPlayRecordListEvent;
import com.huawei.reader.http.response.GetPlayRecordListResp;

import java.io.IOException;

/**
 * 获取播放记录列表请求转换器
 */
public class GetPlayRecordListConverter extends BaseUserBehaviorMsgConverter {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/record/getPlayRecords";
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
        // The cast fails with ClassCastException if the event is not a GetPlayRecordListEvent.
        putEventParams((GetPlayRecordListEvent) event, jsonBody);
    }

    @NonNull
    public GetPlayRecordListResp createEmptyResp() {
        return new GetPlayRecordListResp();
    }

    public GetPlayRecordListResp parseResp(String result) {
        // Only null text is screened here, with a warning. An empty string still goes on to
        // fastjson.
        if (result == null) {
            Logger.w("Request_PlayRecordListConverter", "convert resp is null");
            return createEmptyResp();
        }

        GetPlayRecordListResp resp = JSON.parseObject(result, GetPlayRecordListResp.class);

        // Together with the check above, this makes convert return a non-null response for both
        // null cases.
        if (resp == null) {
            Logger.e("Request_PlayRecordListConverter", "PlayRecordListResp == null");
            resp = createEmptyResp();
        }

        return resp;
    }

    public void putEventParams(GetPlayRecordListEvent event, JSONObject jsonObject) {
        try {
            // lastVersion is written unconditionally, unlike category.
            jsonObject.put("lastVersion", event.getLastVersion());

            // The wire value comes from category.getValue(). The check keeps a missing category
            // from throwing NullPointerException.
            if (event.getCategory() != null) {
                jsonObject.put("category", event.getCategory().getValue());
            }

            // The access token is put even if the event holds null.
            jsonObject.put("accessToken", event.getAccessToken());
        } catch (JSONException e) {
            // A failed put is logged and swallowed, keeping the keys already written.
            Logger.e("Request_PlayRecordListConverter", "convert error");
        }
    }
}
