/*
 * Pauses one package's download through the manager's client; PauseTaskResultCallback handles the
 * reply and posts a PauseTaskNotifyRunnable to the main thread.
 */
package com.torbedor.iReader.ad.agd;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.torbedor.iReader.ad.agd.api.NetListener;

public class PauseDownloadTaskRunnable implements Runnable {

    public final AGDManager manager;
    public final String packageName;
    public final NetListener listener;

    public PauseDownloadTaskRunnable(AGDManager manager, String packageName, NetListener listener) {
        this.manager = manager;
        this.packageName = packageName;
        this.listener = listener;
    }

    @Override
    public void run() {
        // It runs through checkClientAndRun, but the client is rechecked because disconnect may
        // clear it in between; a null client ends the call silently, with no listener callback.
        if (null == manager.agdApiClient) {
            return;
        }
        // 暂停下载
        PauseTaskIPCRequest pauseTaskIPCRequest = new PauseTaskIPCRequest();
        pauseTaskIPCRequest.setPackageName(packageName);
        PendingResult<PauseTaskIPCRequest, TaskOperationResponse> pendingResult = AgdApi.pauseTask(manager.agdApiClient, pauseTaskIPCRequest);
        pendingResult.setResultCallback(new PauseTaskResultCallback(this));
    }
}
