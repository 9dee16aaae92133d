/*
 * Second stage of a resume: once a connected client is in place, it sends the resume request for
 * the package held by its ResumeDownloadTaskRunnable.
 */
package com.torbedor.iReader.ad.agd;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;

public class ResumeTaskRunnable implements Runnable {
    public final ResumeDownloadTaskRunnable task;

    public ResumeTaskRunnable(ResumeDownloadTaskRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A null client, possible when disconnect ran after the connection check, ends here
        // without a listener call.
        if (null == task.manager.agdApiClient) {
            return;
        }
        // 继续下载
        ResumeTaskIPCRequest resumeTaskIPCRequest = new ResumeTaskIPCRequest();
        resumeTaskIPCRequest.setPackageName(task.packageName);
        PendingResult<ResumeTaskIPCRequest, TaskOperationResponse> pendingResult = AgdApi.resumeTask(task.manager.agdApiClient, resumeTaskIPCRequest);
        pendingResult.setResultCallback(new ResumeTaskResultCallback(this));
    }
}
