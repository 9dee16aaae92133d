/*
 * Receives the pause result, logs its status and always posts a success notice to the main thread,
 * so failed pauses also reach onSuccess.
 */
package com.torbedor.iReader.ad.agd;

import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.torbedor.iReader.tools.LOG;

public class PauseTaskResultCallback implements ResultCallback<TaskOperationResponse> {
    public final PauseDownloadTaskRunnable task;

    public PauseTaskResultCallback(PauseDownloadTaskRunnable runnable) {
        this.task = runnable;
    }

    @Override
    public void onResult(Status<TaskOperationResponse> result) {
        LOG.I(AGDManager.TAG, "pauseDownloadTask onResult:" + result.getStatusCode());
        // The status code is not passed on to the listener.
        task.manager.handler.post(new PauseTaskNotifyRunnable(this));
    }
}
