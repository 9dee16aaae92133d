package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import androidx.annotation.Nullable;

import com.huawei.reader.common.download.sdk.DownloadException;

public interface DownloadStateListener extends DownloadListener2 {
    void onPending(DownloadTaskBean downloadTask);

    /**
     * Redeclared so that both the task and the exception may be null.
     */
    @Override
    void onException(@Nullable DownloadTaskBean downloadTask, @Nullable DownloadException ex);
}
