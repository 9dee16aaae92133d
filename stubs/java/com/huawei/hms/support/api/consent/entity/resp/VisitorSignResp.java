// Stand-in for the HMS consent SDK class VisitorSignResp: the reply of a visitor sign request (JSON).
package com.huawei.hms.support.api.consent.entity.resp;

import com.huawei.hms.support.api.consent.entity.base.BaseResp;

import org.json.JSONException;

public class VisitorSignResp extends BaseResp {
    public VisitorSignResp(String response) throws JSONException {
        super(response);
    }
}
