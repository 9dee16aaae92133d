// Stand-in for the HMS consent SDK class VisitorQueryResp: the reply of a visitor query, one record per consent type (JSON).
package com.huawei.hms.support.api.consent.entity.resp;

import com.huawei.hms.support.api.consent.entity.ConsentRecordWithCacheStrategy;
import com.huawei.hms.support.api.consent.entity.base.BaseResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VisitorQueryResp extends BaseResp {
    private List<ConsentRecordWithCacheStrategy> consentRecordList;

    public VisitorQueryResp(String response) throws JSONException {
        super(response);
    }

    @Override
    protected void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        JSONArray records = json.optJSONArray("consentRecordList");
        if (records != null) {
            consentRecordList = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                consentRecordList.add(new ConsentRecordWithCacheStrategy(records.getJSONObject(i)));
            }
        }
    }

    public List<ConsentRecordWithCacheStrategy> getConsentRecordList() {
        return consentRecordList;
    }
}
