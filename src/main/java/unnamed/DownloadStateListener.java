package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.common.download.sdk.DownloadException;

public interface DownloadStateListener extends DownloadListener2 {
    void onPending(DownloadTask4 downloadTask);

    /**
     * Redeclared so that both the task and the exception may be null.
     */
    @Override
    void onException(@Nullable DownloadTask4 downloadTask, @Nullable DownloadException ex);
}
