/*
 * Callbacks for a download task's failure, completion and progress, plus a hook that runs a
 * sub-task and returns its Future.
 */
package unnamed;

import com.huawei.reader.common.load.api.IDownloadTask;

import java.io.IOException;
import java.util.concurrent.Future;

public interface DownloadTaskListener {

    /**
     * 当下载失败的时候
     */
    void onTaskFailed(IDownloadTask task);

    /**
     * 当下载成功的时候
     */
    void onTaskFinish(IDownloadTask task) throws IOException;

    void onProgress(DownloadTask5 task);

    /**
     * 执行子任务
     * @param task  任务
     */
    Future<?> executorSubTask(IDownloadTask task);
}
