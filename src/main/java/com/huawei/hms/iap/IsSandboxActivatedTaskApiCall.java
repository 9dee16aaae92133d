/*
 * Turns the reply to a sandbox activation query into an IsSandboxActivatedResult or an
 * IapApiException, delivered through the task source. doExecute rejects a missing error code,
 * reports the exit to analytics and rejects an empty body. Only for error code 0 does it parse the
 * body, copying the sandbox user and sandbox APK flags and the two version fields into the result.
 * getMinApkVersion raises the service version this call requires.
 */
package com.huawei.hms.iap;

import android.text.TextUtils;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public final class IsSandboxActivatedTaskApiCall extends TaskApiCall {
    public IsSandboxActivatedTaskApiCall(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }

    @Override
    public final void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String apiResult, TaskSource taskCompletionSource) {
        BaseHmsClient hmsClient = (c) anyClient;
        // This must come before reportExit, which reads the code's fields; a null code fails the
        // task with status 1.
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(hmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50002300);
        // A null or empty body fails the task with the code and reason, even when the error code
        // is 0.
        if (TextUtils.isEmpty(apiResult)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("IsSandboxActivatedTaskApiCall", "onResult, success");
            // The body is parsed only on the success path, so a failing reply is never
            // deserialized.
            com.huawei.hms.iap.entity.c sandboxResponse = new com.huawei.hms.iap.entity.c();
            JsonUtil.jsonToEntity(apiResult, sandboxResponse);
            IsSandboxActivatedResult isSandboxActivatedResult = new IsSandboxActivatedResult();
            isSandboxActivatedResult.setReturnCode(sandboxResponse.getReturnCode());
            isSandboxActivatedResult.setErrMsg(sandboxResponse.getErrMsg());
            isSandboxActivatedResult.setIsSandboxUser(sandboxResponse.getIsSandboxUser());
            isSandboxActivatedResult.setIsSandboxApk(sandboxResponse.getIsSandboxApk());
            isSandboxActivatedResult.setVersionInApk(sandboxResponse.getVersionInApk());
            isSandboxActivatedResult.setVersionFrMarket(sandboxResponse.getVersionFrMarket());
            // This Status is built from the status code and the error reason, and any parcelable
            // in the response is not carried over.
            isSandboxActivatedResult.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
            taskCompletionSource.setResult(isSandboxActivatedResult);
            return;
        }
        HMSLog.i("IsSandboxActivatedTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
        // Failures carry only the error code and reason; a parcelable in the response is dropped
        // here as well.
        taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
    }

    @Override
    public final int getMinApkVersion() {
        return 40002300;
    }
}
