/*
 * Turns the service's reply to an environment readiness check into either an IsEnvReadyResult or
 * an IapApiException on the supplied task source. doExecute first checks for an error code, then
 * reports the exit to analytics and parses the reply body. It then completes or fails the task.
 * getStatus builds the Status for both outcomes and keeps any Intent or PendingIntent that came
 * back with the error code.
 */
package com.huawei.hms.iap;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public final class IsEnvReadyTaskApiCall extends TaskApiCall {
    public IsEnvReadyTaskApiCall(String uri, String transactionId) {
        // The request body takes no caller input: it is whatever JSON JsonUtil produces for a null
        // object.
        super(uri, JsonUtil.createJsonString(null), transactionId);
    }

    @Override
    public final void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String apiResult, TaskSource taskCompletionSource) {
        BaseHmsClient hmsClient = (c) anyClient;
        // This check comes before reportExit because that call and every later step read fields of
        // responseErrorCode; a missing code fails the task with status 1.
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(hmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50002300);
        // A null or empty body fails the task even when the error code is 0, so a success result
        // always rests on a parsed return code.
        if (TextUtils.isEmpty(apiResult)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        // The body is parsed before the error code is examined, so parsing runs on both the
        // success and the failure path.
        com.huawei.hms.iap.entity.b envReadyResponse = new com.huawei.hms.iap.entity.b();
        JsonUtil.jsonToEntity(apiResult, envReadyResponse);
        // Only error code 0 counts as success; the success Status still goes through getStatus, so
        // an attached Intent or PendingIntent is kept.
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("IsEnvReadyTaskApiCall", "onResult, success");
            IsEnvReadyResult isEnvReadyResult = new IsEnvReadyResult();
            isEnvReadyResult.setReturnCode(envReadyResponse.getReturnCode());
            isEnvReadyResult.setStatus(getStatus(responseErrorCode));
            taskCompletionSource.setResult(isEnvReadyResult);
            return;
        }
        HMSLog.i("IsEnvReadyTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
        taskCompletionSource.setException(new IapApiException(getStatus(responseErrorCode)));
    }

    /**
     * Attaches the parcelable when it is an Intent or a PendingIntent. For null or any other type
     * both instanceof tests are false, giving a plain code-and-reason Status. No object can be
     * both types, so the order of the tests does not change the result.
     */
    public static Status getStatus(ResponseErrorCode responseErrorCode) {
        if (responseErrorCode.getParcelable() instanceof Intent) {
            HMSLog.i("IsEnvReadyTaskApiCall", "getStatus, getParcelable is instanceof Intent");
            Intent parcelable = (Intent) responseErrorCode.getParcelable();
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), parcelable);
        } else if (!(responseErrorCode.getParcelable() instanceof PendingIntent)) {
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
        } else {
            HMSLog.i("IsEnvReadyTaskApiCall", "getStatus, getParcelable is instanceof PendingIntent");
            PendingIntent parcelable2 = (PendingIntent) responseErrorCode.getParcelable();
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), parcelable2);
        }
    }
}
