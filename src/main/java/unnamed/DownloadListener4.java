package unnamed;

import com.huawei.reader.common.download.sdk.DownloadException;

public interface DownloadListener4 {

    /**
     * Called when a download task finishes successfully. onFailed carries the DownloadException.
     */
    void onComplete(DownloadTask4 downloadTask, AudioDownloadInfo downloadInfo);

    void onFailed(DownloadTask4 downloadTask, AudioDownloadInfo downloadInfo, DownloadException exception);
}
