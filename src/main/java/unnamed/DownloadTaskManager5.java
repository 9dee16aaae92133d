/*
 * Adds enqueueing, per-key callbacks, and cancellation by key, by type or all, on top of
 * DownloadTaskListener.
 */
package unnamed;

import com.huawei.reader.common.load.api.IDownloadTask;

/**
 * 继承自DownloadTaskListener，添加了下载和取消相关方法
 */
public interface DownloadTaskManager5 extends DownloadTaskListener {


    String addCallbackByKey(String downloadKey, PlayCallback listener);

    void cancel(String downloadKey);
    void cancelAll();

    void cancelByType(String taskType);

    void enqueue(IDownloadTask task);
}
