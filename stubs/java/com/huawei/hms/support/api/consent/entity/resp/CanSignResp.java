// Stand-in for the HMS consent SDK class CanSignResp: the reply of canSign, whether the visitor may sign (JSON).
package com.huawei.hms.support.api.consent.entity.resp;

import com.huawei.hms.support.api.consent.entity.base.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

public class CanSignResp extends BaseResp {
    private boolean canSign;

    public CanSignResp(String response) throws JSONException {
        super(response);
    }

    @Override
    protected void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        canSign = json.optBoolean("canSign");
    }

    public boolean canSign() {
        return canSign;
    }
}
