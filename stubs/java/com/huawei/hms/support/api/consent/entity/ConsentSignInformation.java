// Stand-in for the HMS consent SDK class ConsentSignInformation: one consent type to sign, with the visitor's answer.
package com.huawei.hms.support.api.consent.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentSignInformation extends ConsentQueryInformation {
    private String subConsent;

    private String language;

    private boolean agree;

    private boolean inheritSub;

    private long clientSignTime;

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setInheritSub(boolean inheritSub) {
        this.inheritSub = inheritSub;
    }

    public void setClientSignTime(long clientSignTime) {
        this.clientSignTime = clientSignTime;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("subConsent", subConsent);
        json.put("language", language);
        json.put("isAgree", agree);
        json.put("inheritSub", inheritSub);
        json.put("clientSignTime", clientSignTime);
        return json;
    }
}
