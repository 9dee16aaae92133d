/*
 * Converts the reply to a product information query into either a ProductInfoResult or an
 * IapApiException, both delivered through the task source. The result holds the return code,
 * message and product list. doExecute fails fast on a missing error code or an empty body, reports
 * the exit to analytics in between, and parses the JSON body only when the error code is 0.
 */
package com.huawei.hms.iap;

import android.text.TextUtils;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public final class ProductInfoTaskApiCall extends TaskApiCall {
    public ProductInfoTaskApiCall(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }

    @Override
    public final void doExecute(AnyClient anyClient, ResponseErrorCode responseErrorCode, String apiResult, TaskSource taskCompletionSource) {
        BaseHmsClient hmsClient = (c) anyClient;
        // This is checked before reportExit because that call reads the code's fields; a null code
        // fails the task with status 1.
        if (responseErrorCode == null) {
            taskCompletionSource.setException(new IapApiException(new Status(1)));
            return;
        }
        HiAnalyticsClient.reportExit(hmsClient.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(), 50002300);
        // An empty body fails the task even for error code 0, since the product list can only come
        // from the parsed body.
        if (TextUtils.isEmpty(apiResult)) {
            taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            return;
        }
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("ProductInfoTaskApiCall", "onResult, success");
            // Parsing happens only after success is confirmed; a failing reply is never
            // deserialized.
            com.huawei.hms.iap.entity.f productInfoResponse = new com.huawei.hms.iap.entity.f();
            JsonUtil.jsonToEntity(apiResult, productInfoResponse);
            ProductInfoResult productInfoResult = new ProductInfoResult();
            productInfoResult.setReturnCode(productInfoResponse.getReturnCode());
            productInfoResult.setErrMsg(productInfoResponse.getErrMsg());
            productInfoResult.setProductInfoList(productInfoResponse.getProductInfoList());
            // The Status uses the status code and reason and leaves out any parcelable from the
            // response.
            productInfoResult.setStatus(new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason()));
            taskCompletionSource.setResult(productInfoResult);
            return;
        }
        HMSLog.i("ProductInfoTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
        // The failure exception carries the error code and reason only.
        taskCompletionSource.setException(new IapApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
    }
}
