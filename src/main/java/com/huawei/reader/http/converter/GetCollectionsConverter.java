/*
 * Handles the getCollections request by copying an access token, a last-version value and the book
 * type into the body, and parsing the reply into a GetCollectionsResp. convert and convertDataBody
 * delegate to parseCollectionsResp and, after a cast, putCollectionsParams, and generateEmptyResp
 * returns a fresh empty response.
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
import com.huawei.reader.http.event.GetCollectionsEvent;
import com.huawei.reader.http.response.GetCollectionsResp;

import java.io.IOException;

public class GetCollectionsConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {

    @NonNull
    public GetCollectionsResp createEmptyCollectionsResp() {
        return new GetCollectionsResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseCollectionsResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetCollectionsEvent; passing another event type throws ClassCastException.
        putCollectionsParams((GetCollectionsEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyCollectionsResp();
    }

    public GetCollectionsResp parseCollectionsResp(String respString) throws IOException {
        // Malformed JSON is not caught here, so fastjson's unchecked JSONException propagates out
        // of convert; only a null result is replaced by an empty response.
        GetCollectionsResp getCollectionsResp = JSON.parseObject(respString, GetCollectionsResp.class);
        if (getCollectionsResp == null) {
            getCollectionsResp = new GetCollectionsResp();
        }
        return getCollectionsResp;
    }

    public void putCollectionsParams(GetCollectionsEvent getCollectionsEvent, JSONObject reqGetCollectionsObj) {
        try {
            // All three keys are written with no null check first; the event's book type goes out
            // under the key "category", not under its own name.
            reqGetCollectionsObj.put("accessToken", getCollectionsEvent.getAccessToken());
            reqGetCollectionsObj.put("lastVersion", getCollectionsEvent.getLastVersion());
            reqGetCollectionsObj.put("category", getCollectionsEvent.getBookType());
        } catch (JSONException jsonException) {
            Logger.e("PushTokenUploadConverter", "convert failed:", jsonException);
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/collect/getCollections";
    }

}
