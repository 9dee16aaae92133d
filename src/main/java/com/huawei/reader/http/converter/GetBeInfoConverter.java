/*
 * Sends the vendor country to the getBeInfo endpoint and parses the reply into a GetBeInfoResp.
 * convertDataBody casts the event and writes the single vendorCountry field. parseResp replaces
 * only a null result with an empty response.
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
import com.huawei.reader.http.event.GetBeInfoEvent;
import com.huawei.reader.http.response.GetBeInfoResp;

import java.io.IOException;

/**
 * HTTP消息转换器：getBeInfo
 */
public class GetBeInfoConverter extends BaseContentMsgConverter {
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/system/getBeInfo";
    }

    @Override
    public InnerResponse convert(String respData) throws IOException {
        return parseResp(respData);
    }

    @Override
    public void convertDataBody(BaseInnerEvent event, JSONObject jsonResult) {
        // The cast assumes a GetBeInfoEvent; other event types throw ClassCastException.
        putGetBeInfoParams((GetBeInfoEvent) event, jsonResult);
    }

    public void putGetBeInfoParams(GetBeInfoEvent event, JSONObject jsonResult) {
        try {
            // vendorCountry is written on every call, with no null check.
            jsonResult.put("vendorCountry", event.getVendorCountry());
        } catch (JSONException e) {
            Logger.e("Request_GetBeInfoConverter", "convert failed");
        }
    }

    @NonNull
    public GetBeInfoResp newEmptyResp() {
        return new GetBeInfoResp();
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return newEmptyResp();
    }

    public GetBeInfoResp parseResp(String responseBody) {
        // No JSONException is caught here, so malformed reply text makes fastjson's exception
        // propagate out of convert; only a null parse result, as for an empty reply, is replaced
        // with an empty response below.
        GetBeInfoResp getBeInfoResp = JSON.parseObject(responseBody, GetBeInfoResp.class);
        if (getBeInfoResp == null) {
            getBeInfoResp = newEmptyResp();
        }
        return getBeInfoResp;
    }
}
