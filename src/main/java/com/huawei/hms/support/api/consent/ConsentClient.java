/*
 * Declares three asynchronous consent operations, and each returns a Task that completes with its
 * own response type. The two visitor operations also take a country code along with the request.
 */
package com.huawei.hms.support.api.consent;

import com.huawei.hms.support.api.consent.entity.req.VisitorQueryReq;
import com.huawei.hms.support.api.consent.entity.req.VisitorSignReq;
import com.huawei.hms.support.api.consent.entity.resp.CanSignResp;
import com.huawei.hms.support.api.consent.entity.resp.VisitorQueryResp;
import com.huawei.hms.support.api.consent.entity.resp.VisitorSignResp;

import com.huawei.hmf.tasks.Task;

public interface ConsentClient {
    Task<CanSignResp> canSign();

    Task<VisitorQueryResp> visitorQuery(String country, VisitorQueryReq request);

    Task<VisitorSignResp> visitorSign(String country, VisitorSignReq request);
}
