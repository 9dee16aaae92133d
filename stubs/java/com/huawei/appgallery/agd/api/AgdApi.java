// Stand-in for the AppGallery distribution API AgdApi: AppGallery is absent, so every task call completes with NOT_CONNECTED and no response.
package com.huawei.appgallery.agd.api;

import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.GetRecommendCardReq;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.GetRecommendCardResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;

public final class AgdApi {
    private AgdApi() {
    }

    private static <Req, Rsp> PendingResult<Req, Rsp> notConnected() {
        return new PendingResult<Req, Rsp>(new Status<Rsp>(ApiStatusCodes.NOT_CONNECTED, null, null));
    }

    public static PendingResult<StartDownloadV2IPCRequest, TaskOperationResponse> startDownloadTaskV2(AgdApiClient client,
        StartDownloadV2IPCRequest request) {
        return AgdApi.<StartDownloadV2IPCRequest, TaskOperationResponse>notConnected();
    }

    public static PendingResult<PauseTaskIPCRequest, TaskOperationResponse> pauseTask(AgdApiClient client,
        PauseTaskIPCRequest request) {
        return AgdApi.<PauseTaskIPCRequest, TaskOperationResponse>notConnected();
    }

    public static PendingResult<ResumeTaskIPCRequest, TaskOperationResponse> resumeTask(AgdApiClient client,
        ResumeTaskIPCRequest request) {
        return AgdApi.<ResumeTaskIPCRequest, TaskOperationResponse>notConnected();
    }

    public static PendingResult<CancelTaskIPCRequest, TaskOperationResponse> cancelTask(AgdApiClient client,
        CancelTaskIPCRequest request) {
        return AgdApi.<CancelTaskIPCRequest, TaskOperationResponse>notConnected();
    }

    public static PendingResult<QueryTaskIPCRequest, QueryTaskResponse> queryTasks(AgdApiClient client,
        QueryTaskIPCRequest request) {
        return AgdApi.<QueryTaskIPCRequest, QueryTaskResponse>notConnected();
    }

    public static PendingResult<RegisterDownloadCallbackIPCRequest, TaskOperationResponse> registerDownloadCallback(
        AgdApiClient client, RegisterDownloadCallbackIPCRequest request) {
        return AgdApi.<RegisterDownloadCallbackIPCRequest, TaskOperationResponse>notConnected();
    }

    public static PendingResult<UnregisterDownloadCallbackIPCRequest, TaskOperationResponse> unregisterDownloadCallback(
        AgdApiClient client, UnregisterDownloadCallbackIPCRequest request) {
        return AgdApi.<UnregisterDownloadCallbackIPCRequest, TaskOperationResponse>notConnected();
    }

    public static PendingResult<GetRecommendCardReq, GetRecommendCardResponse> getRecommendCardRequest(
        AgdApiClient client, GetRecommendCardReq request) {
        return AgdApi.<GetRecommendCardReq, GetRecommendCardResponse>notConnected();
    }
}
