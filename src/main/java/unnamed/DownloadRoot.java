package unnamed;

import com.huawei.reader.common.load.api.IDownloadTask;

import java.io.IOException;

/**
 * The task that sub tasks report to: their progress, and whether each finished or failed.
 */
public interface DownloadRoot {
    void onProgress(DownloadTask5 progress);

    void onTaskFailed(IDownloadTask task);

    void onTaskFinish(IDownloadTask task) throws IOException;
}
