/*
 * Factory contract that builds a download task from a non-null listener and non-null load
 * parameters.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.api.IDownloadTask;

public interface DownloadTaskCreator2 {
    IDownloadTask createTask(@NonNull DownloadTaskListener downloadTaskListener,
            @NonNull LoadParameter loadParameter);
}
