/*
 * Handles the getCampaignList request, which sends no body fields of its own, and parses the reply
 * into a GetCampaignListResp. convert routes to parseCampaignListResp, convertDataBody casts the
 * event and routes to the empty putCampaignListParams, and generateEmptyResp returns a fresh
 * GetCampaignListResp.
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
import com.huawei.reader.http.event.GetCampaignListEvent;
import com.huawei.reader.http.response.GetCampaignListResp;

import java.io.IOException;

public class GetCampaignListConverter extends BaseCampaignConverter implements HwReaderReqConstant {
    @NonNull
    public GetCampaignListResp createEmptyCampaignListResp() {
        return new GetCampaignListResp();
    }

    @Override
    public InnerResponse convert(String respString) throws IOException {
        return parseCampaignListResp(respString);
    }

    @Override
    public void convertDataBody(BaseInnerEvent innerEvent, JSONObject reqJsonObj) {
        // The cast still runs even though nothing is written, so an event of another type throws
        // ClassCastException here.
        putCampaignListParams((GetCampaignListEvent) innerEvent, reqJsonObj);
    }

    @NonNull
    @Override
    public BaseCloudRESTfulResp generateEmptyResp() {
        return createEmptyCampaignListResp();
    }

    /**
     * A null parse result, or malformed JSON, is replaced by an empty response.
     */
    public GetCampaignListResp parseCampaignListResp(String respString) throws IOException {
        GetCampaignListResp getCampaignListResp = null;
        try {
            getCampaignListResp = JSON.parseObject(respString, GetCampaignListResp.class);
        } catch (JSONException e) {
            // The JSONException is logged at error level and swallowed, leaving the result null
            // for the check below.
            Logger.e("Request_GetCampaignListConverter", "parse resp error");
        }
        if (getCampaignListResp == null) {
            getCampaignListResp = new GetCampaignListResp();
        }
        return getCampaignListResp;
    }

    public void putCampaignListParams(GetCampaignListEvent getCampaignListEvent, JSONObject reqCampaignListObj) {
        // This request carries no extra body parameters.
    }

    @Override
    public String getInterfaceName() {
        return "/readusercampaignservice/v1/campaign/getCampaignList";
    }
}
