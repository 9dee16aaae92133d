/*
 * Turns the client's task list into a status for one package and posts it to the main thread. A
 * null result or response, a list without the package, or a package entry of status type 0 all
 * report DOWNLOAD_STATUS_INIT through onSuccess. Otherwise the matching entry is posted as a
 * DispatchTaskStatusRunnable that fills the DownloadStatus shared through this callback.
 */
package com.torbedor.iReader.ad.agd;

import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.tools.LOG;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class QueryDownloadTaskResultCallback implements ResultCallback<QueryTaskResponse> {
    public final QueryDownloadTaskRunnable task;
    public final DownloadStatus downloadStatus;

    public QueryDownloadTaskResultCallback(QueryDownloadTaskRunnable task, DownloadStatus downloadStatus) {
        this.task = task;
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void onResult(Status<QueryTaskResponse> result) {
        // Even a missing response still answers a non-null listener, with DOWNLOAD_STATUS_INIT and
        // the queried package name.
        if (result == null || result.getResponse() == null) {
            task.manager.handler.post(() -> {
                if (task.listener != null) {
                    downloadStatus.finalStatus = AGDManager.DOWNLOAD_STATUS_INIT;
                    downloadStatus.packageName = task.packageName;
                    task.listener.onSuccess(downloadStatus);
                }
            });
            return;
        }
        LOG.I(AGDManager.TAG, "callQueryTask::onResult:" + result.getStatusCode());
        Map<String, TaskInfo> mTasks = result.getResponse().getTaskList();
        // The loop runs only when the task list holds this package with a status type other than 0.
        if (mTasks != null && mTasks.size() > 0 && mTasks.containsKey(task.packageName)
                && mTasks.get(task.packageName).getAppStatusType() != 0) {
            // The guard above already proved the entry exists with a non-zero type, so the loop
            // always reaches it; the type-0 skip and the key check only step over other packages.
            Iterator<Entry<String, TaskInfo>> iterator = mTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, TaskInfo> entry = iterator.next();

                // 状态类型为0的任务忽略
                if (entry.getValue().getAppStatusType() == 0) {
                    continue;
                }
                LOG.I(AGDManager.TAG, "queryDownloadTask packageName = " + entry.getKey() + ", statusType = " + entry.getValue().getAppStatusType()
                        + ", status = " + entry.getValue().getStatus() + ", progress = " + entry.getValue().getProgress());

                if (!entry.getKey().equals(task.packageName)) {
                    continue;
                }

                TaskInfo taskInfo = entry.getValue();
                task.manager.handler.post(new DispatchTaskStatusRunnable(this, taskInfo));
                // Stops at the first match, since map keys are unique and no second entry for the
                // package can follow.
                break;
            }
        } else {
            // Reached when the list is null or empty, lacks the package, or holds it with status
            // type 0.
            LOG.I(AGDManager.TAG, "There are currently no download or install tasks");
            task.manager.handler.post(() -> {
                if (task.listener != null) {
                    downloadStatus.finalStatus = AGDManager.DOWNLOAD_STATUS_INIT;
                    downloadStatus.packageName = task.packageName;
                    task.listener.onSuccess(downloadStatus);
                }
            });
        }
    }
}
