/*
 * Callback contract for download tasks: extends the framework's DownloadTaskHandler with a pending
 * notice and redeclares onException so that both of its arguments may be null.
 */
package com.huawei.reader.common.download;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;

/**
 * 下载监听回调
 *
 */
public interface HRDownloadListener extends DownloadTaskHandler {

    /**
     * onPending
     *
     * @param downloadTask 任务
     */
    void onPending(DownloadTaskBean downloadTask);

    @Override
    void onException(@Nullable DownloadTaskBean downloadTask, @Nullable DownloadException e);
}
