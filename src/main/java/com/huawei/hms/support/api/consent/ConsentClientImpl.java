/*
 * Implements the consent client on top of HuaweiApi. Each operation reports an analytics entry,
 * serializes its request and hands a task call to doWrite; that call's doExecute builds the typed
 * response or failure. Before this, the visitor operations stamp the given country as the region
 * on every consent entry. Validation or JSON failures never reach doWrite and come back as an
 * already failed Task. The static api, options and builder are shared by every instance.
 */
package com.huawei.hms.support.api.consent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.consent.callback.CanSignTaskApiCall;
import com.huawei.hms.support.api.consent.callback.QueryTaskApiCall;
import com.huawei.hms.support.api.consent.callback.SignTaskApiCall;
import com.huawei.hms.support.api.consent.entity.ConsentQueryInformation;
import com.huawei.hms.support.api.consent.entity.req.VisitorQueryReq;
import com.huawei.hms.support.api.consent.entity.req.VisitorSignReq;
import com.huawei.hms.support.api.consent.entity.resp.CanSignResp;
import com.huawei.hms.support.api.consent.entity.resp.VisitorQueryResp;
import com.huawei.hms.support.api.consent.entity.resp.VisitorSignResp;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import java.util.List;

import org.json.JSONException;

import com.huawei.hmf.tasks.Task;
import unnamed.TaskSource;

public class ConsentClientImpl extends HuaweiApi<ConsentOptions> implements ConsentClient {
    public static final Api<ConsentOptions> api;
    public static final ConsentOptions options;
    public static final ConsentClientBuilder clientBuilder;

    static {
        api = new Api<>("CONSENT.API");
        options = new ConsentOptions();
        clientBuilder = new ConsentClientBuilder();
    }

    public ConsentClientImpl(Context context) {
        super(context, api, options, clientBuilder, 50005330);
    }

    public ConsentClientImpl(Activity activity) {
        super(activity, api, options, clientBuilder, 50005330);
    }

    /**
     * Sets the region on each entry in place. It throws an ApiException with status 100002 when
     * the country is empty or the list is null or empty.
     */
    private <T extends ConsentQueryInformation> void resetRegion(List<T> consentInformationList, String country) throws ApiException {
        // The country is checked first, so an empty country with an empty list reports the country
        // message.
        if (TextUtils.isEmpty(country)) {
            HMSLog.e("ConsentClientImpl", "resetRegion fail:country code can not be null");
            throw new ApiException(new Status(100002, "resetRegion fail:country code can not be null"));
        } else if (consentInformationList != null && consentInformationList.size() != 0) {
            for (T consentInformation : consentInformationList) {
                consentInformation.setRegion(country);
            }

        } else {
            HMSLog.e("ConsentClientImpl", "resetRegion fail:Consent information can not be null");
            throw new ApiException(new Status(100002, "resetRegion fail:Consent information can not be null"));
        }
    }

    @Override
    public Task<CanSignResp> canSign() {
        // The transaction id from reportEntry is passed into the task call, so that reportExit in
        // doExecute pairs with this entry.
        String transactionId = HiAnalyticsClient.reportEntry(this.getContext(), "consent.canSign", 50005330);
        // can-sign sends no request body; its task call passes an empty parameter string.
        return this.doWrite(new CanSignTaskApiCall(this.getContext(), "consent.canSign", transactionId));
    }

    @Override
    public Task<VisitorQueryResp> visitorQuery(String country, VisitorQueryReq request) {
        // This source is used only on the failure path, to return a Task that has already failed.
        TaskSource<VisitorQueryResp> taskSource = new TaskSource<>();

        try {
            // The region must be reset before toJsonString, so that the serialized request carries
            // the country.
            this.resetRegion(request.getConsentInfoList(), country);
            String transactionId = HiAnalyticsClient.reportEntry(this.getContext(), "consent.queryRequest", 50005330);
            String strRequest = request.toJsonString();
            return this.doWrite(new QueryTaskApiCall(this.getContext(), "consent.queryRequest", strRequest, transactionId));
        } catch (ApiException | JSONException e) {
            taskSource.setException(e);
            return taskSource.getTask();
        }
    }

    @Override
    public Task<VisitorSignResp> visitorSign(String country, VisitorSignReq request) {
        TaskSource<VisitorSignResp> taskSource = new TaskSource<>();

        try {
            // Same order as visitorQuery: stamp the region, report the entry, serialize, then
            // send.
            this.resetRegion(request.getConsentInformationList(), country);
            String transactionId = HiAnalyticsClient.reportEntry(this.getContext(), "consent.signRequest", 50005330);
            String strRequest = request.toJsonString();
            return this.doWrite(new SignTaskApiCall(this.getContext(), "consent.signRequest", strRequest, transactionId));
        } catch (ApiException | JSONException e) {
            taskSource.setException(e);
            return taskSource.getTask();
        }
    }

    @Override
    public int getApiLevel() {
        // Returns the same level, 100, as the task calls in the callback package.
        return 100;
    }
}
