/*
 * Builds the body of the add-collection request and turns its JSON reply into an
 * AddCollectionResp. The base converter calls convertDataBody with the event, which is cast to
 * AddCollectionEvent and passed to fillBody. convert hands the reply text to parseResp, and
 * generateEmptyResp supplies a blank response through createResp. getInterfaceName gives the
 * service path the request is sent to.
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
import com.huawei.reader.http.event.AddCollectionEvent;
import com.huawei.reader.http.response.AddCollectionResp;

import java.io.IOException;

public class AddCollectionConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject body) {
        fillBody((AddCollectionEvent) baseEvent, body);
    }

    /**
     * Writes accessToken and favorites as the event holds them, with no null checks; a
     * JSONException is logged with its cause and stops filling, leaving any key already written in
     * place.
     */
    public void fillBody(AddCollectionEvent event, JSONObject body) {
        try {
            body.put("accessToken", event.getAccessToken());
            body.put("favorites", event.getFavorites());
        } catch (JSONException e) {
            Logger.e("PushTokenUploadConverter", "convert failed:", e);
        }
    }

    @Override
    public InnerResponse convert(String content) throws IOException {
        return parseResp(content);
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }

    @NonNull
    public AddCollectionResp createResp() {
        return new AddCollectionResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/collect/addCollection";
    }

    /**
     * A null result from the parser is replaced by a new empty AddCollectionResp; parser
     * exceptions are not caught here and reach the caller.
     */
    public AddCollectionResp parseResp(String content) throws IOException {
        AddCollectionResp resp = JSON.parseObject(content, AddCollectionResp.class);

        return (resp == null) ? new AddCollectionResp() : resp;
    }
}
