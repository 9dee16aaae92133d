/*
 * Receives the outcome of an audio download task: completion with the task and its info, or
 * failure with the exception as well.
 */
package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import com.huawei.reader.common.download.sdk.DownloadException;

public interface DownloadListener4 {

    void onComplete(DownloadTaskBean downloadTask, AudioDownloadInfo downloadInfo);

    void onFailed(DownloadTaskBean downloadTask, AudioDownloadInfo downloadInfo, DownloadException exception);
}
