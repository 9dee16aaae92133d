/*
 * Turns the HMS response to a wallet info request into a task result or failure. A null response
 * code fails with Status(1), and a non-zero error code fails with that code and its reason. On
 * error code 0 the JSON body is parsed into HwWalletInoResp, and its result value is returned
 * alongside a Status built from the response code's status code and reason.
 */
package com.huawei.hms.support.api.pay.json;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.HwWalletInoResp;
import com.huawei.hms.support.api.pay.HwWalletInfoResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public class HwWalletInfoTaskApiCall extends TaskApiCall<PayHmsClient, HwWalletInfoResult> {
    public HwWalletInfoTaskApiCall(String uri, String json) {
        super(uri, json);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    public void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String json, TaskSource<HwWalletInfoResult> taskSource) {
        if (responseErrorCode == null) {
            taskSource.setException(new ApiException(new Status(1)));
            return;
        }
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("HwWalletInfoTaskApiCall", "onResult, success");
            HwWalletInoResp hwWalletInoResp = new HwWalletInoResp();
            // jsonToEntity fills the fields of the given object in place; if the body lacks a
            // field, it keeps its default.
            JsonUtil.jsonToEntity(json, hwWalletInoResp);
            HwWalletInfoResult hwWalletInfoResult = new HwWalletInfoResult();
            // The status comes from the transport-level response code, not from the parsed body,
            // so the body's own result is the only business data carried over.
            Status status = new Status(responseErrorCode.getStatusCode(), responseErrorCode.getErrorReason());
            hwWalletInfoResult.setStatus(status);
            hwWalletInfoResult.setStatus(status);
            hwWalletInfoResult.setResult(hwWalletInoResp.getResult());
            taskSource.setResult(hwWalletInfoResult);
        } else {
            HMSLog.i("HwWalletInfoTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}
