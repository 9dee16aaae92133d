/*
 * Maps the HMS response to a product detail request onto a task outcome. A null response code
 * fails with Status(1), and a non-zero error code fails with that code and its reason. On error
 * code 0 the JSON body is parsed into ProductDetailResp, whose product list, fail list and request
 * id are copied into ProductDetailResult.
 */
package com.huawei.hms.support.api.pay.json;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.ProductDetailResp;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public class ProductDetailTaskApiCall extends TaskApiCall<PayHmsClient, ProductDetailResult> {
    public ProductDetailTaskApiCall(String uri, String json) {
        super(uri, json);
    }

    @Override // com.huawei.hms.common.internal.TaskApiCall
    public void doExecute(PayHmsClient payHmsClient, ResponseErrorCode responseErrorCode, String json, TaskSource<ProductDetailResult> taskSource) {
        if (responseErrorCode == null) {
            taskSource.setException(new ApiException(new Status(1)));
            return;
        }
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("ProductDetailTaskApiCall", "onResult, success");
            ProductDetailResp productDetailResp = new ProductDetailResp();
            JsonUtil.jsonToEntity(json, productDetailResp);
            ProductDetailResult productDetailResult = new ProductDetailResult();
            productDetailResult.setProductList(productDetailResp.productList);
            // The status uses the body's returnCode and errMsg, so a transport success may still
            // report a business failure that the caller has to check.
            productDetailResult.setStatus(new Status(productDetailResp.returnCode, productDetailResp.errMsg));
            // The fail list is copied separately from the product list, so a partly failed query
            // still completes the task with both lists filled in.
            productDetailResult.setFailList(productDetailResp.getFailList());
            productDetailResult.setProductList(productDetailResp.getProductList());
            productDetailResult.setRequestId(productDetailResp.getRequestId());
            taskSource.setResult(productDetailResult);
        } else {
            HMSLog.i("ProductDetailTaskApiCall", "onResult, returnCode: " + responseErrorCode.getErrorCode());
            taskSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
        }
    }
}
