/*
 * Builds the body of the cancel-collection request and parses the reply into CancelCollectionResp,
 * following the same flow as the add-collection converter. The event is cast in convertDataBody
 * and filled in fillBody, and convert delegates to parseResp. Only the interface path and the
 * event and response types differ between the two.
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
import com.huawei.reader.http.event.CancelCollectionEvent;
import com.huawei.reader.http.response.CancelCollectionResp;

import java.io.IOException;

public class CancelCollectionConverter extends BaseUserBehaviorMsgConverter implements HwReaderReqConstant {
    @Override
    public void convertDataBody(BaseInnerEvent baseEvent, JSONObject body) {
        fillBody((CancelCollectionEvent) baseEvent, body);
    }

    /**
     * accessToken and favorites are written with no null check; a JSONException is logged with its
     * cause and stops filling.
     */
    public void fillBody(CancelCollectionEvent event, JSONObject body) {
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
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/collect/cancelCollection";
    }

    @NonNull
    public CancelCollectionResp createResp() {
        return new CancelCollectionResp();
    }

    @Override
    @NonNull
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createResp();
    }

    /**
     * A null parse result becomes a new empty response; parser exceptions are not caught here and
     * propagate to the caller.
     */
    public CancelCollectionResp parseResp(String content) throws IOException {
        CancelCollectionResp resp = JSON.parseObject(content, CancelCollectionResp.class);
        return (resp == null) ? new CancelCollectionResp() : resp;
    }
}
