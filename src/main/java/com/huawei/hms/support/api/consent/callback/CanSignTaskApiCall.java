/*
 * Task call for the can-sign check. It sends an empty parameter string and parses the reply into a
 * CanSignResp.
 */
package com.huawei.hms.support.api.consent.callback;

import android.content.Context;

import com.huawei.hms.support.api.consent.entity.resp.CanSignResp;

import org.json.JSONException;

public class CanSignTaskApiCall extends AbstractTaskApiCall<CanSignResp> {
    public CanSignTaskApiCall(Context context, String uri, String transactionId) {
        super(context, uri, "", transactionId);
    }

    @Override
    public CanSignResp newResponse(String response) throws JSONException {
        return new CanSignResp(response);
    }
}
