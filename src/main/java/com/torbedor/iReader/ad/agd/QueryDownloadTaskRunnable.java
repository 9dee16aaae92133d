/*
 * Queries all download tasks on the manager's client and lets QueryDownloadTaskResultCallback pick
 * out this runnable's package.
 */
package com.torbedor.iReader.ad.agd;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.ad.agd.api.NetListener;

public class QueryDownloadTaskRunnable implements Runnable {
    public final AGDManager manager;
    public final NetListener listener;
    public final String packageName;

    public QueryDownloadTaskRunnable(AGDManager manager, NetListener netListener, String packageName) {
        this.manager = manager;
        this.listener = netListener;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        QueryTaskIPCRequest queryTaskIPCRequest = new QueryTaskIPCRequest();
        // A null client returns without any listener call.
        if (null == manager.agdApiClient) {
            return;
        }
        PendingResult<QueryTaskIPCRequest, QueryTaskResponse> pendingResult = AgdApi.queryTasks(manager.agdApiClient, queryTaskIPCRequest);

        // One DownloadStatus is created per query and filled in later on the main thread by the
        // callback or by DispatchTaskStatusRunnable.
        DownloadStatus downloadStatus = new DownloadStatus();
        pendingResult.setResultCallback(new QueryDownloadTaskResultCallback(this, downloadStatus));
    }
}
