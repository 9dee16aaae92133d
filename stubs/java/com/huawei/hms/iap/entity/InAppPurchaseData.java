// Stand-in for the HMS IAP entity InAppPurchaseData: a purchase's data parsed from its JSON text (only what callers read).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final int renewStatus;

    public InAppPurchaseData(String json) throws JSONException {
        renewStatus = new JSONObject(json).optInt("renewStatus");
    }

    public int getRenewStatus() {
        return renewStatus;
    }
}
