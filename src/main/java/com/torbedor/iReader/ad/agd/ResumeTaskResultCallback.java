/*
 * Handles the client's reply to a resume request and posts the outcome to the manager's
 * main-thread handler.
 */
package com.torbedor.iReader.ad.agd;

import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.torbedor.iReader.tools.LOG;

/**
 * Posts a success notice for status 0; any other status code is passed to onFail unchanged.
 */
public class ResumeTaskResultCallback implements ResultCallback<TaskOperationResponse> {
    public final ResumeTaskRunnable runnable;

    public ResumeTaskResultCallback(ResumeTaskRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(Status<TaskOperationResponse> result) {
        LOG.I(AGDManager.TAG, "resumeDownloadTask onResult:" + result.getStatusCode());

        // Example: status 0 posts ResumeTaskNotifyRunnable, which hands the package name to
        // onSuccess, while status 5 leads to onFail(5).
        if (0 == result.getStatusCode()) {
            runnable.task.manager.handler.post(new ResumeTaskNotifyRunnable(this));
        } else {
            runnable.task.manager.handler.post(() -> {
                if (runnable.task.listener != null) {
                    runnable.task.listener.onFail(result.getStatusCode());
                }
            });
        }
    }
}
