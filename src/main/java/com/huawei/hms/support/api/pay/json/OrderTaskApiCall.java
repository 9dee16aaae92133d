/*
 * Maps the HMS response to an order request onto a task outcome. A null response code or a
 * non-zero error code fails the task with an ApiException. Error code 0 parses the JSON body into
 * OrderResp, wraps it in OrderResult and completes the task.
 */
package com.huawei.hms.support.api.pay.json;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.OrderResp;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public class OrderTaskApiCall extends TaskApiCall<PayHmsClient, OrderResult> {
    public OrderTaskApiCall(String uri, String json) {
        super(uri, json);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    public void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String json, TaskSource<OrderResult> taskSource) {
        if (responseErrorCode == null) {
            taskSource.setException(new ApiException(new Status(1)));
        } else if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("OrderTaskApiCall", "onResult, success");
            OrderResp orderResp = new OrderResp();
            JsonUtil.jsonToEntity(json, orderResp);
            OrderResult orderResult = new OrderResult(orderResp);
            // The status is taken from the parsed body's return code and description. A transport
            // success can therefore still carry a non-zero business return code, which the caller
            // must check on the result.
            orderResult.setStatus(new Status(orderResp.getReturnCode(), orderResp.getReturnDesc()));
            ((TaskSource) taskSource).setResult(orderResult);
        } else {
            HMSLog.i("OrderTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}
