// Stand-in for the HMS consent SDK class ConsentLatestSignRecord: the latest signing of one consent type.
package com.huawei.hms.support.api.consent.entity;

import org.json.JSONObject;

public class ConsentLatestSignRecord {
    private final boolean agree;

    private final long signTime;

    public ConsentLatestSignRecord(JSONObject json) {
        agree = json.optBoolean("isAgree");
        signTime = json.optLong("signTime");
    }

    public boolean isAgree() {
        return agree;
    }

    public long getSignTime() {
        return signTime;
    }
}
