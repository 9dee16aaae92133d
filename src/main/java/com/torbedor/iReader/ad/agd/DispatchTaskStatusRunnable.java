/*
 * Runs on the main thread to copy one TaskInfo into the DownloadStatus shared with its
 * QueryDownloadTaskResultCallback and hand it to the query's listener.
 */
package com.torbedor.iReader.ad.agd;

import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;

public class DispatchTaskStatusRunnable implements Runnable {
    public final QueryDownloadTaskResultCallback callback;
    public final TaskInfo taskInfo;

    public DispatchTaskStatusRunnable(QueryDownloadTaskResultCallback callback, TaskInfo taskInfo) {
        this.callback = callback;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        // Status type and status are mapped through AGDManager.transAppStatus; with a null
        // listener the DownloadStatus stays untouched.
        if (callback.task.listener != null) {
            callback.downloadStatus.finalStatus = AGDManager.transAppStatus(taskInfo.getAppStatusType(), taskInfo.getStatus());
            callback.downloadStatus.packageName = callback.task.packageName;
            callback.downloadStatus.progress = taskInfo.getProgress();
            callback.task.listener.onSuccess(callback.downloadStatus);
        }
    }
}
