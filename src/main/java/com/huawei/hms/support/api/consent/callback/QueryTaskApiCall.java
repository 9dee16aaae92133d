/*
 * Task call for a visitor query. It sends the already serialized request as its parameter and
 * parses the reply into a VisitorQueryResp; failures are handled by the base class.
 */
package com.huawei.hms.support.api.consent.callback;

import android.content.Context;

import com.huawei.hms.support.api.consent.entity.resp.VisitorQueryResp;

import org.json.JSONException;

public class QueryTaskApiCall extends AbstractTaskApiCall<VisitorQueryResp> {
    public QueryTaskApiCall(Context context, String uri, String strRequest, String transactionId) {
        super(context, uri, strRequest, transactionId);
    }

    @Override
    public VisitorQueryResp newResponse(String response) throws JSONException {
        return new VisitorQueryResp(response);
    }
}
