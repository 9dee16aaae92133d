/*
 * Builds the request body for the getUserBookRight rights call and parses its reply.
 * putEventParams sends spId, spBookId and the access token from a GetUserBookRightEvent. parseResp
 * maps the reply onto GetUserBookRightResp and replaces a null parse result with a blank response,
 * so callers never see null from it.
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
import com.huawei.reader.http.base.converter.BaseRightMsgConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;

import java.io.IOException;

/**
 * 获取用户作品权益查转换器
 */
public class GetUserBookRightConverter extends BaseRightMsgConverter implements HwReaderReqConstant {
    @Override
    public String getInterfaceName() {
        return "/readuserrightservice/v1/right/getUserBookRight";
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
    public GetUserBookRightResp createEmptyResp() {
        return new GetUserBookRightResp();
    }

    public GetUserBookRightResp parseResp(String result) throws IOException {
        // Parsing runs outside any try block, so this method only handles a null result.
        GetUserBookRightResp resp = JSON.parseObject(result, GetUserBookRightResp.class);

        if (resp == null) {
            resp = createEmptyResp();
        }

        return resp;
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonBody) {
        // The cast requires a GetUserBookRightEvent; other event types throw ClassCastException.
        putEventParams((GetUserBookRightEvent) event, jsonBody);
    }

    public void putEventParams(GetUserBookRightEvent event, JSONObject jsonObject) {
        try {
            // All three keys are put unconditionally, in this order, whatever the event holds.
            jsonObject.put("spId", event.getSpId());
            jsonObject.put("spBookId", event.getSpBookId());
            jsonObject.put("accessToken", event.getAccessToken());
        } catch (JSONException e) {
            // A failed put is logged and swallowed, so keys written before the failure stay in the
            // body.
            Logger.e("Request_GetUserBookRightConverter", "convert failed");
        }
    }
}
