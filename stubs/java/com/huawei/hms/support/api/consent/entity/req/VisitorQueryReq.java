// Stand-in for the HMS consent SDK class VisitorQueryReq: a visitor's consent query, sent as JSON.
package com.huawei.hms.support.api.consent.entity.req;

import com.huawei.hms.support.api.consent.entity.ConsentQueryInformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class VisitorQueryReq {
    private String aaid;

    private String clientVersion;

    private int deviceType;

    private List<ConsentQueryInformation> consentInfoList;

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setConsentQueryInformation(List<ConsentQueryInformation> consentInfoList) {
        this.consentInfoList = consentInfoList;
    }

    public List<ConsentQueryInformation> getConsentInfoList() {
        return consentInfoList;
    }

    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("aaid", aaid);
        json.put("clientVersion", clientVersion);
        json.put("deviceType", deviceType);
        JSONArray list = new JSONArray();
        if (consentInfoList != null) {
            for (ConsentQueryInformation information : consentInfoList) {
                list.put(information.toJson());
            }
        }
        json.put("consentInfoList", list);
        return json.toString();
    }
}
