/*
 * Turns the reply to a purchase request into a PurchaseIntentResult carrying payment data and
 * signature, or into an IapApiException, both set on the task source. doExecute checks for a
 * missing error code, reports the exit to analytics, rejects an empty body and parses the JSON.
 * Then only error code 0 completes the task. getStatus builds both outcomes' Status and keeps an
 * Intent or PendingIntent from the response. getMinApkVersion raises the required service version
 * only for the buyWithPrice URI.
 */
package com.huawei.hms.iap;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public final class PurchaseIntentTaskApiCall extends TaskApiCall {
    public PurchaseIntentTaskApiCall(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }

    @Override
    public final void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String apiResult, TaskSource taskCompletionSource) {
        BaseHmsClient hmsClient = (c) anyClient;
        // This must precede reportExit and the later reads of responseErrorCode; a missing code
        // fails the task with status 1.
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(hmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50002300);
        // A null or empty body fails the task even when the error code is 0, so a success result
        // always comes from a parsed body.
        if (TextUtils.isEmpty(apiResult)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        // The body is parsed before the error code is checked, so this runs on the failure path
        // too, though only the success path reads it.
        com.huawei.hms.iap.entity.g purchaseIntentResponse = new com.huawei.hms.iap.entity.g();
        JsonUtil.jsonToEntity(apiResult, purchaseIntentResponse);
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("PurchaseIntentTaskApiCall", "onResult, success");
            PurchaseIntentResult purchaseIntentResult = new PurchaseIntentResult();
            purchaseIntentResult.setReturnCode(purchaseIntentResponse.getReturnCode());
            purchaseIntentResult.setErrMsg(purchaseIntentResponse.getErrMsg());
            purchaseIntentResult.setPaymentData(purchaseIntentResponse.getPaymentData());
            purchaseIntentResult.setPaymentSignature(purchaseIntentResponse.getPaymentSignature());
            // Even on success the Status goes through getStatus, so a returned PendingIntent or
            // Intent reaches the caller.
            purchaseIntentResult.setStatus(getStatus(responseErrorCode));
            taskCompletionSource.setResult(purchaseIntentResult);
            return;
        }
        HMSLog.i("PurchaseIntentTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
        // The failure exception also keeps the parcelable, since it is built with getStatus rather
        // than a plain code-and-reason Status.
        taskCompletionSource.setException(new IapApiException(getStatus(responseErrorCode)));
    }

    @Override
    public final int getMinApkVersion() {
        // Calling equals on the literal keeps a null URI from throwing. For example,
        // "iap.buyWithPrice" returns 40002300, while any other URI, or null, gets the base class's
        // value.
        if ("iap.buyWithPrice".equals(getUri())) {
            return 40002300;
        }
        return super.getMinApkVersion();
    }

    /**
     * The parcelable is kept if it is a PendingIntent or an Intent; otherwise, including null,
     * only the code and reason are kept. The two tests cannot both match, so their order does not
     * change the Status.
     */
    public static Status getStatus(ResponseErrorCode responseErrorCode) {
        if (responseErrorCode.getParcelable() instanceof PendingIntent) {
            HMSLog.i("PurchaseIntentTaskApiCall", "getStatus, getParcelable is instanceof PendingIntent");
            PendingIntent parcelable = (PendingIntent) responseErrorCode.getParcelable();
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), parcelable);
        } else if (!(responseErrorCode.getParcelable() instanceof Intent)) {
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
        } else {
            HMSLog.i("PurchaseIntentTaskApiCall", "getStatus, getParcelable is instanceof Intent");
            Intent parcelable2 = (Intent) responseErrorCode.getParcelable();
            return new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason(), parcelable2);
        }
    }
}
