package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.reader.common.download.HRDownloadListener;

/**
 * The download callback under its two names: the task managers' HRDownloadListener and the reader's DownloadListener2.
 */
public interface DownloadStateListener extends HRDownloadListener, DownloadListener2 {
    void onPending(DownloadTaskBean downloadTask);

    /**
     * Redeclared so that both the task and the exception may be null.
     */
    @Override
    void onException(@Nullable DownloadTaskBean downloadTask, @Nullable DownloadException ex);

    /**
     * A failure reported with the reader's download exception reaches the task one above; one that
     * is not a task exception is carried over with its code and message.
     */
    @Override
    default void onException(@Nullable DownloadTaskBean downloadTask,
        @Nullable com.huawei.reader.common.download.sdk.DownloadException ex) {
        onException(downloadTask, (ex == null || ex instanceof DownloadException) ? (DownloadException) ex
            : new DownloadException(ex.getErrorCode(), ex.getErrorMessage(), ex));
    }
}
