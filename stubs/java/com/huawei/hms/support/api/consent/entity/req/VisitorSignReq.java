// Stand-in for the HMS consent SDK class VisitorSignReq: a visitor's consent signing, sent as JSON.
package com.huawei.hms.support.api.consent.entity.req;

import com.huawei.hms.support.api.consent.entity.ConsentSignInformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class VisitorSignReq {
    private String aaid;

    private String clientVersion;

    private int deviceType;

    private List<ConsentSignInformation> consentInformationList;

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setConsentInformationList(List<ConsentSignInformation> consentInformationList) {
        this.consentInformationList = consentInformationList;
    }

    public List<ConsentSignInformation> getConsentInformationList() {
        return consentInformationList;
    }

    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("aaid", aaid);
        json.put("clientVersion", clientVersion);
        json.put("deviceType", deviceType);
        JSONArray list = new JSONArray();
        if (consentInformationList != null) {
            for (ConsentSignInformation information : consentInformationList) {
                list.put(information.toJson());
            }
        }
        json.put("consentInformationList", list);
        return json.toString();
    }
}
