/*
 * Base for consent task calls. It turns a call's reply into either a typed response or a failed
 * task, and reports an analytics exit under the call's transaction id on every path. Subclasses
 * supply only newResponse, which parses the response string.
 */
package com.huawei.hms.support.api.consent.callback;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.consent.exception.ResponseException;
import com.huawei.hms.support.api.consent.entity.base.BaseResp;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;

import unnamed.TaskSource;

public abstract class AbstractTaskApiCall<T extends BaseResp> extends TaskApiCall<HmsClient, T> {
    public final Context context;

    /**
     * A JSONException thrown here is turned by doExecute into a failure with status 200001.
     */
    public abstract T newResponse(String response) throws JSONException;

    public AbstractTaskApiCall(Context context, String uri, String param, String transactionId) {
        super(uri, param, transactionId);
        this.context = context;
    }

    @Override
    public void doExecute(HmsClient client, ResponseErrorCode responseErrorCode, String response, TaskSource<T> taskCompletionSource) {
        // Both codes stay 0 on success. A null reply sets resultCode to 1 and leaves errorCode at
        // 0.
        int resultCode = 0;
        int errorCode = 0;

        try {
            if (responseErrorCode == null) {
                resultCode = 1;
                throw new ResponseException(this.getUri() + "response is null");
            }

            // A nonzero value in either code counts as failure. For example, error 0 and status 5
            // fail the task with Status code 0, while analytics gets resultCode 5 and errorCode 0.
            if (responseErrorCode.getErrorCode() != 0 || responseErrorCode.getStatusCode() != 0) {
                errorCode = responseErrorCode.getErrorCode();
                // the status code is reported as the result code
                resultCode = responseErrorCode.getStatusCode();
                taskCompletionSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
                // The finally block still runs after this return, so the exit is reported.
                return;
            }

            taskCompletionSource.setResult(this.newResponse(response));
        } catch (JSONException | ResponseException e) {
            HMSLog.e("AbstractTaskApiCall", this.getUri() + "doExecute exception:" + e.getMessage());
            // Parse errors and a null reply both become status 200001, carrying the exception
            // message.
            taskCompletionSource.setException(new ApiException(new Status(200001, e.getMessage())));
        } finally {
            HiAnalyticsClient.reportExit(this.context, this.getUri(), this.getTransactionId(), resultCode, errorCode, 50005330);
        }

    }

    @Override
    public int getApiLevel() {
        return 100;
    }
}
