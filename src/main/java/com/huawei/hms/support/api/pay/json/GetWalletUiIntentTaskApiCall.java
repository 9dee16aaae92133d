/*
 * Converts the HMS response to a wallet UI intent request into the outcome of the task. A null
 * response code fails the task with Status(1), and any non-zero error code fails it with that code
 * and its reason. Error code 0 succeeds only when the response's Parcelable is a PendingIntent.
 * That intent is placed both in the result's Status and in the result's own field, so a caller can
 * read it from either place.
 */
package com.huawei.hms.support.api.pay.json;

import android.app.PendingIntent;
import android.os.Parcelable;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.WalletIntentResp;
import com.huawei.hms.support.api.pay.GetWalletUiIntentResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public class GetWalletUiIntentTaskApiCall extends TaskApiCall<PayHmsClient, GetWalletUiIntentResult> {
    public GetWalletUiIntentTaskApiCall(String uri, String json) {
        super(uri, json);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    public void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String json, TaskSource<GetWalletUiIntentResult> taskSource) {
        if (responseErrorCode == null) {
            // No response code reached this call, so code 1 stands in as the failure status; no
            // reason text is attached.
            taskSource.setException(new ApiException(new Status(1)));
        } else if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("GetWalletUiIntentTaskApiCall", "onResult, success");
            JsonUtil.jsonToEntity(json, new WalletIntentResp());
            GetWalletUiIntentResult getWalletUiIntentResult = new GetWalletUiIntentResult();
            Parcelable parcelable = responseErrorCode.getParcelable();
            // A null Parcelable or one of any other type falls through to the failure below, even
            // though the error code was 0.
            if (parcelable instanceof PendingIntent) {
                PendingIntent pendingIntent = (PendingIntent) parcelable;
                getWalletUiIntentResult.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason(), pendingIntent));
                getWalletUiIntentResult.setPendingIntent(pendingIntent);
                taskSource.setResult(getWalletUiIntentResult);
                return;
            }
            // This failure uses the status code, not the error code, so for example a status code
            // of 7 with error code 0 surfaces as an ApiException with code 7.
            taskSource.setException(new ApiException(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason())));
        } else {
            HMSLog.i("GetWalletUiIntentTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            // The error code itself becomes the ApiException status code here, unlike the failure
            // path above.
            taskSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}
