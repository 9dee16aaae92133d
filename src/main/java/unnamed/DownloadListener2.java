package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.reader.common.download.sdk.DownloadException;

/**
 * Hears about the progress, end and failure of a download task (the HMS network kit's task handler
 * callbacks, with the reader's own DownloadException); DownloadStateListener adds the pending state.
 */
public interface DownloadListener2 {
    void updateTaskBean(DownloadTaskBean taskBean);

    void onProgress(DownloadTaskBean taskBean);

    void onCompleted(DownloadTaskBean taskBean);

    void onException(DownloadTaskBean taskBean, DownloadException exception);
}
