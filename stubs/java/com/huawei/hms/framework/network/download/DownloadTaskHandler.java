// Stand-in for the HMS network kit callback DownloadTaskHandler: hears about the progress, end and failure of a download task.
package com.huawei.hms.framework.network.download;

public interface DownloadTaskHandler {
    void updateTaskBean(DownloadTaskBean taskBean);

    void onProgress(DownloadTaskBean taskBean);

    void onCompleted(DownloadTaskBean taskBean);

    void onException(DownloadTaskBean taskBean, DownloadException exception);
}
