/*
 * Completes the pending task for a send-message request with an SnsOutIntent. The reply is logged
 * and reported through clientImpl.biReportExit. On a zero error code, an Intent carried as the
 * reply's parcelable is attached to the result. Any other code fails the task with an
 * ApiException. The callback, given only by the four-argument constructor, gets the reply text on
 * success and "error " plus the reason on failure.
 */
package com.huawei.hms.support.api.sns.json;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskSource;

public class SnsSendMsgTaskApiCall extends TaskApiCall<SnsHmsClient, SnsOutIntent> {
    public SnsClient.Callback callback;
    public SnsClientImpl clientImpl;
    public String packageName;

    public SnsSendMsgTaskApiCall(String packageName, String json) {
        super(packageName, json);
    }

    public SnsSendMsgTaskApiCall(String packageName, String json, SnsClient.Callback callback, SnsClientImpl snsClientImpl) {
        super(packageName, json);
        this.callback = callback;
        this.clientImpl = snsClientImpl;
        this.packageName = packageName;
    }

    @Override
    public void doExecute(SnsHmsClient snsHmsClient, ResponseErrorCode responseErrorCode, String result, TaskSource<SnsOutIntent> taskSource) {
        HMSLog.i("SnsTaskApiCall", "onResult " + result);
        this.clientImpl.biReportExit(this.packageName, getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode());
        // Built from the reply before the URI is appended, so the SnsOutIntent keeps the
        // unmodified reply text.
        SnsOutIntent snsOutIntent = new SnsOutIntent(result);
        if (responseErrorCode.getErrorCode() == 0) {
            Parcelable parcelable = responseErrorCode.getParcelable();
            // A null or non-Intent parcelable leaves the result without an intent, but the task
            // still succeeds.
            if (parcelable instanceof Intent) {
                Intent intent = (Intent) parcelable;
                // For example, reply "ok" with an Intent becomes "okuri" followed by
                // intent.toUri(0); only the log and the callback see this longer string.
                result = result + "uri" + intent.toUri(0);
                HMSLog.i("SnsTaskApiCall", "onResult " + result);
                snsOutIntent.setIntent(intent);
            }
            taskSource.setResult(snsOutIntent);
            SnsClient.Callback callback = this.callback;
            if (callback != null) {
                callback.notify(result);
            }
        } else {
            taskSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            SnsClient.Callback callback = this.callback;
            if (callback != null) {
                callback.notify("error " + responseErrorCode.getErrorReason());
            }
        }
    }
}
