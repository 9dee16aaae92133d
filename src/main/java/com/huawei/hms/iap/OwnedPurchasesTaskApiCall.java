/*
 * Maps the reply to an owned-purchases query onto an OwnedPurchasesResult or an IapApiException,
 * set on the task source. After the null and empty checks and an analytics exit report, error code
 * 0 leads to parsing the JSON body. The return code, message, continuation token, item list,
 * purchase data, signatures, and the placed purchase data and signature lists are then copied into
 * the result. Any nonzero code fails the task with only the code and reason.
 */
package com.huawei.hms.iap;

import android.text.TextUtils;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public final class OwnedPurchasesTaskApiCall extends TaskApiCall {
    public OwnedPurchasesTaskApiCall(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }

    @Override
    public final void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String apiResult, TaskSource taskCompletionSource) {
        BaseHmsClient hmsClient = (c) anyClient;
        // The null check comes first because reportExit and every later branch dereference
        // responseErrorCode; status 1 is used when the code is absent.
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(hmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50002300);
        // Without a body there is nothing to parse, so even error code 0 ends in an exception
        // here.
        if (TextUtils.isEmpty(apiResult)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("OwnedPurchasesTaskApiCall", "onResult, success");
            com.huawei.hms.iap.entity.d ownedPurchasesResponse = new com.huawei.hms.iap.entity.d();
            // The JSON is read only on the success path; the entity is local and discarded once
            // its fields are copied.
            JsonUtil.jsonToEntity(apiResult, ownedPurchasesResponse);
            OwnedPurchasesResult ownedPurchasesResult = new OwnedPurchasesResult();
            ownedPurchasesResult.setReturnCode(ownedPurchasesResponse.getReturnCode());
            ownedPurchasesResult.setErrMsg(ownedPurchasesResponse.getErrMsg());
            ownedPurchasesResult.setContinuationToken(ownedPurchasesResponse.getContinuationToken());
            ownedPurchasesResult.setItemList(ownedPurchasesResponse.getItemList());
            ownedPurchasesResult.setInAppPurchaseDataList(ownedPurchasesResponse.getInAppPurchaseDataList());
            ownedPurchasesResult.setInAppSignature(ownedPurchasesResponse.getInAppSignatureList());
            // On this path the error code is 0, so the Status pairs 0 with the reason and has no
            // parcelable attached.
            ownedPurchasesResult.setStatus(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason()));
            ownedPurchasesResult.setPlacedInappPurchaseDataList(ownedPurchasesResponse.getPlacedInappPurchaseDataList());
            ownedPurchasesResult.setPlacedInappSignatureList(ownedPurchasesResponse.getPlacedInappSignatureList());
            taskCompletionSource.setResult(ownedPurchasesResult);
            return;
        }
        HMSLog.i("OwnedPurchasesTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
        // Any nonzero code takes this path, and the body, though present, is not read.
        taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
    }
}
