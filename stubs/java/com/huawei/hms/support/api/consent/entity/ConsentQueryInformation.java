// Stand-in for the HMS consent SDK class ConsentQueryInformation: which consent type to query, in which region.
package com.huawei.hms.support.api.consent.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentQueryInformation {
    private int consentType;

    private String region;

    public int getConsentType() {
        return consentType;
    }

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("consentType", consentType);
        json.put("region", region);
        return json;
    }
}
