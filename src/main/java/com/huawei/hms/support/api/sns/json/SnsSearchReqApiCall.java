/*
 * Completes the pending task for a user search request. Each reply is reported through
 * clientImpl.biReportExit with the transaction id, status code and error code before anything else
 * happens. A zero error code gives a UserSearchResp, parsed from the JSON reply or left empty when
 * the reply is empty. Any other code fails the task with an ApiException carrying the error code
 * and reason. The optional callback, set only by the four-argument constructor, then gets either
 * the raw reply or "error " plus the reason.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.internal.UserSearchResp;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskSource;

public class SnsSearchReqApiCall extends TaskApiCall<SnsHmsClient, UserSearchResp> {
    public SnsClient.Callback callback;
    public SnsClientImpl clientImpl;
    public String packageName;

    public SnsSearchReqApiCall(String packageName, String json) {
        super(packageName, json);
    }

    public SnsSearchReqApiCall(String packageName, String json, SnsClient.Callback callback, SnsClientImpl snsClientImpl) {
        super(packageName, json);
        this.callback = callback;
        this.clientImpl = snsClientImpl;
        this.packageName = packageName;
    }

    @Override
    public void doExecute(SnsHmsClient snsHmsClient, ResponseErrorCode responseErrorCode, String result, TaskSource<UserSearchResp> taskSource) {
        this.clientImpl.biReportExit(this.packageName, getTransactionId(), responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode());
        // Success depends on the error code alone; the status code is only reported.
        if (responseErrorCode.getErrorCode() == 0) {
            // An empty successful reply completes the task with an empty result.
            if (!TextUtils.isEmpty(result)) {
                // The task result is set only if JsonUtil returns a UserSearchResp for this target
                // entity.
                IMessageEntity jsonToEntity = JsonUtil.jsonToEntity(result, new UserSearchResp());
                if (jsonToEntity instanceof UserSearchResp) {
                    taskSource.setResult((UserSearchResp) jsonToEntity);
                }
            } else {
                taskSource.setResult(new UserSearchResp());
            }
            // The callback runs for empty replies too, passing the same possibly empty string the
            // task saw.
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
