/*
 * Task call for a visitor sign. It sends the already serialized request as its parameter and
 * parses the reply into a VisitorSignResp; failures are handled by the base class.
 */
package com.huawei.hms.support.api.consent.callback;

import android.content.Context;

import com.huawei.hms.support.api.consent.entity.resp.VisitorSignResp;

import org.json.JSONException;

public class SignTaskApiCall extends AbstractTaskApiCall<VisitorSignResp> {
    public SignTaskApiCall(Context context, String uri, String strRequest, String transactionId) {
        super(context, uri, strRequest, transactionId);
    }

    @Override
    public VisitorSignResp newResponse(String response) throws JSONException {
        return new VisitorSignResp(response);
    }
}
