/*
 * Builds the request body for the getUserComments user-behavior call and parses its reply.
 * putEventParams sends the access token and cursor only when set, and the limit every time.
 * parseResp maps the reply onto GetUserCommentsResp and substitutes a blank response when fastjson
 * returns null.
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
import com.huawei.reader.http.base.converter.BaseUserBehaviorMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetUserCommentsEvent;
import com.huawei.reader.http.response.GetUserCommentsResp;

import java.io.IOException;

/**
 * 获取用户评论请求转换器
 */
public class GetUserCommentsConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/getUserComments";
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

    @NonNull
    public GetUserCommentsResp createEmptyResp() {
        return new GetUserCommentsResp();
    }

    public GetUserCommentsResp parseResp(String result) throws IOException {
        // Parsing runs outside any try block, so this method only handles a null result.
        GetUserCommentsResp resp = JSON.parseObject(result, GetUserCommentsResp.class);

        if (resp == null) {
            resp = createEmptyResp();
        }

        return resp;
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        // The cast requires a GetUserCommentsEvent; any other type throws ClassCastException.
        putEventParams((GetUserCommentsEvent) event, jsonBody);
    }

    public void putEventParams(GetUserCommentsEvent event, JSONObject jsonObject) {
        try {
            // The null checks keep an absent token or cursor out of the body instead of sending
            // it.
            if (event.getAccessToken() != null) {
                jsonObject.put("accessToken", event.getAccessToken());
            }
            if (event.getCursor() != null) {
                jsonObject.put("cursor", event.getCursor());
            }
            // limit is always written. For example, a null cursor with limit 10 sends accessToken,
            // if set, and limit=10 only.
            jsonObject.put("limit", event.getLimit());
        } catch (JSONException e) {
            // A failed put is logged and swallowed, leaving the keys already added.
            Logger.e("Request_GetUserCommentsConverter", "convert failed");
        }
    }
}
