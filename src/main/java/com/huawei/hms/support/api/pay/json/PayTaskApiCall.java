/*
 * Completes a pay request's task from the HMS response and reports the call's exit to HiAnalytics.
 * A null response code fails with Status(1) before anything is reported. Otherwise, the exit is
 * reported with the status and error codes. Then error code 0 yields a PayResult whose Status uses
 * the parsed body's retCode and any intent from the response, and a non-zero code fails the task
 * with that code and its reason.
 */
package com.huawei.hms.support.api.pay.json;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayResp;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public class PayTaskApiCall extends TaskApiCall<PayHmsClient, PayResult> {
    public PayTaskApiCall(String uri, String json, String transactionId) {
        // The transaction id passed here is the one later read through getTransactionId for the
        // exit report.
        super(uri, json, transactionId);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    public void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String json, TaskSource<PayResult> taskSource) {
        if (responseErrorCode == null) {
            taskSource.setException(new ApiException(new Status(1)));
            return;
        }
        // This runs before the success check, so both successful and failed responses are
        // reported, but a null response code is not.
        HiAnalyticsClient.reportExit(payHmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode());
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("PayTaskApiCall", "onResult, success");
            PayResp payResp = new PayResp();
            JsonUtil.jsonToEntity(json, payResp);
            PayResult payResult = new PayResult();
            Status status;
            // PendingIntent is tested before Intent. A Parcelable of neither type, or none at all,
            // gives a status with no resolution to start.
            if (responseErrorCode.getParcelable() instanceof PendingIntent) {
                HMSLog.i("PayTaskApiCall", "getStatus, getParcelable is instanceof PendingIntent");
                // The code comes from the parsed body, not the response code, and the message is
                // always null on this path.
                status = new Status(payResp.retCode, null, (PendingIntent) responseErrorCode.getParcelable());
            } else if (responseErrorCode.getParcelable() instanceof Intent) {
                HMSLog.i("PayTaskApiCall", "getStatus, getParcelable is instanceof Intent");
                status = new Status(payResp.retCode, null, (Intent) responseErrorCode.getParcelable());
            } else {
                HMSLog.i("PayTaskApiCall", "getStatus, getParcelable else");
                status = new Status(payResp.retCode, null);
            }
            payResult.setStatus(status);
            ((TaskSource) taskSource).setResult(payResult);
            return;
        }
        HMSLog.i("PayTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
        taskSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
    }
}
