/*
 * Handles the getCampaignInfo request by writing the campaign alias into the body and reading the
 * reply into a GetCampaignInfoResp. convert delegates to parseCampaignInfoResp, convertDataBody
 * casts the event and delegates to putCampaignInfoParams, and generateEmptyResp hands back a new
 * empty response. Parsing returns a non-null object whether the JSON is malformed or parses to
 * null.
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
import com.huawei.reader.http.base.converter.BaseCampaignConverter;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.event.GetCampaignInfoEvent;
import com.huawei.reader.http.response.GetCampaignInfoResp;

import java.io.IOException;

public class GetCampaignInfoConverter extends BaseCampaignConverter implements HwReaderReqConstant {
    @NonNull
    public GetCampaignInfoResp createEmptyCampaignInfoResp() {
        return new GetCampaignInfoResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseCampaignInfoResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // Casts to GetCampaignInfoEvent; passing any other event type throws ClassCastException.
        putCampaignInfoParams((GetCampaignInfoEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyCampaignInfoResp();
    }

    public GetCampaignInfoResp parseCampaignInfoResp(String respString) {
        GetCampaignInfoResp getCampaignInfoResp = null;
        try {
            getCampaignInfoResp = JSON.parseObject(respString, GetCampaignInfoResp.class);
        } catch (JSONException e) {
            // The JSONException is logged as a warning and leaves the result null, so the single
            // null check that follows covers both malformed JSON and a null parse result.
            Logger.w("Request_GetCampaignInfoConverter", "convert error.");
        }
        if (getCampaignInfoResp == null) {
            getCampaignInfoResp = new GetCampaignInfoResp();
        }
        return getCampaignInfoResp;
    }

    public void putCampaignInfoParams(GetCampaignInfoEvent getCampaignInfoEvent, JSONObject reqCampaignInfoObj) {
        try {
            // Only campAlias is added, and only when non-null; this override does not call the
            // base convertDataBody, so without an alias this class adds no keys to the body.
            if (getCampaignInfoEvent.getCampAlias() != null) {
                reqCampaignInfoObj.put("campAlias", getCampaignInfoEvent.getCampAlias());
            }
        } catch (JSONException exception) {
            Logger.e("Request_GetCampaignInfoConverter", "convert failed");
        }
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/campaign/getCampaignInfo";
    }
}
