package com.huawei.reader.common.download;

import com.huawei.hms.framework.network.download.internal.core.DownloadTask;

/**
 * A download listener that also hears when its task's processor starts and ends its run
 * (DownloadTaskGetUrlProcessor), before the URL and space checks and after the transfer.
 */
public interface HRDownloadPreLoadListener extends HRDownloadListener {
    /**
     * The processor starts the task.
     *
     * @param downloadTask the task
     */
    void onPreExecute(DownloadTask downloadTask);

    /**
     * The processor has finished the task's run, whether it downloaded or failed a check.
     *
     * @param downloadTask the task
     */
    void onFinishExecute(DownloadTask downloadTask);
}
