/*
 * Third stage of download2: once a connected client exists, it builds a start request from the
 * StartDownloadTask fields, stores it on the manager and sends it, and StartDownloadResultCallback
 * handles the reply. The download flag is the package name's hashCode, so one package always gets
 * the same flag.
 */
package com.torbedor.iReader.ad.agd;

import android.text.TextUtils;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.lang.ref.WeakReference;

public class StartDownloadRunnable implements Runnable {
    public final StartDownloadTask task;

    public StartDownloadRunnable(StartDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The current Activity is captured before sending, so a status 15 reply can show its
        // resolution on it.
        task.manager.wrActivityDownload = new WeakReference<>(PluginRely.getCurrActivity());
        task.manager.downloadIPCRequest = new StartDownloadV2IPCRequest();
        // 应用包名
        task.manager.downloadIPCRequest.setPackageName(task.packageName);
        // 应用下载参数
        task.manager.downloadIPCRequest.setDownloadParams(task.downloadParams);

        // Empty installType and referrer are left unset on the request instead of being sent as
        // empty text.
        if (!TextUtils.isEmpty(task.installType)) {
            task.manager.downloadIPCRequest.setInstallType(task.installType);
        }

        // 应用下载标识，使用包名的hashCode
        task.manager.downloadIPCRequest.setDownloadFlag(task.packageName.hashCode());
        if (!TextUtils.isEmpty(task.referrer)) {
            task.manager.downloadIPCRequest.setReferrer(task.referrer);
        }

        LOG.D(AGDManager.TAG, "run: download params: mPackageName: " + task.packageName + " - mReferrer: " + task.referrer + " - mDownloadParams: " + task.downloadParams);

        // The request is built and stored on the manager before this check, so a null client
        // leaves it in downloadIPCRequest unsent and the listener is never called.
        if (null == task.manager.agdApiClient) {
            return;
        }

        PendingResult<StartDownloadV2IPCRequest, TaskOperationResponse> pendingResult = AgdApi.startDownloadTaskV2(task.manager.agdApiClient, task.manager.downloadIPCRequest);

        LOG.I(AGDManager.TAG, "download: ");

        pendingResult.setResultCallback(new StartDownloadResultCallback(this));
    }
}
