// Stand-in for the HMS consent SDK class ConsentRecordWithCacheStrategy: one consent type's record in a query reply.
package com.huawei.hms.support.api.consent.entity;

import org.json.JSONObject;

public class ConsentRecordWithCacheStrategy {
    private final int consentType;

    private final boolean needSign;

    private final ConsentLatestSignRecord latestSignRecord;

    public ConsentRecordWithCacheStrategy(JSONObject json) {
        consentType = json.optInt("consentType");
        needSign = json.optBoolean("needSign");
        JSONObject record = json.optJSONObject("latestSignRecord");
        latestSignRecord = record == null ? null : new ConsentLatestSignRecord(record);
    }

    public int getConsentType() {
        return consentType;
    }

    public boolean getNeedSign() {
        return needSign;
    }

    public ConsentLatestSignRecord getLatestSignRecord() {
        return latestSignRecord;
    }
}
