/*
 * Runs a subclass's doLoad on an executor thread as a download task and reports the outcome to a
 * DownloadTaskListener. A caller synchronized on that listener calls executeOn, which submits the
 * task and keeps its Future. run then renames the worker thread, sets status to 1 and calls
 * doLoad. cancel sets the canceled flag and interrupts the kept Future, and subclasses report
 * completion through notifyTaskFinished or onFailed.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.api.IDownloadTask;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractLoadTask<T extends LoadParameter> implements IDownloadTask {
    public final String threadName;
    public final T parameter;
    public final DownloadTaskListener taskExecutor;
    @DownloadStatus
    public int status;
    public DownloadTask5 progress;
    public final AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * Assigned by executeOn; while it is still null, cancel only sets the flag and nothing is
     * interrupted.
     */
    public Future<?> future;
    public String parentTaskId;

    public AbstractLoadTask(DownloadTaskListener taskExecutor, String threadName, @NonNull T parameter) {
        this.threadName = threadName;
        this.parameter = parameter;
        this.taskExecutor = taskExecutor;
    }

    /**
     * 取消任务
     */
    @Override
    public void cancel() {
        // Only the first call acts. The Future is read into a local so the null check and
        // cancel(true) use the same reference; cancel(true) interrupts the task if it is already
        // running.
        if (!canceled.get()) {
            canceled.set(true);
            Future<?> tmpFuture = future;
            if (tmpFuture != null) {
                tmpFuture.cancel(true);
            }
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public boolean accept() {
        return true;
    }

    @Override
    public void executeOn(ExecutorService executor) {
        // The caller must hold the taskExecutor monitor; otherwise the task is reported failed and
        // never submitted.
        if (!Thread.holdsLock(taskExecutor)) {
            taskExecutor.onTaskFailed(this);
            AppLog2.e("ReaderCommon_download_AbstractLoadTask", "executeOn: !Thread.holdsLock(taskExecutor)");
            return;
        }
        // The flag makes the finally block report failure once when submit throws, for example
        // when the executor rejects the task.
        boolean submitted = false;
        try {
            future = executor.submit(this);
            submitted = true;
        } catch (Exception e) {
            AppLog2.e("ReaderCommon_download_AbstractLoadTask", "executeOn: ", e);
        } finally {
            // 提交未成功时通知任务失败
            if (!submitted) {
                taskExecutor.onTaskFailed(this);
            }
        }
    }

    @Override
    public void run() {
        // The worker thread's name is restored in finally, even if doLoad throws, so a pooled
        // thread does not keep this task's name.
        String originThreadName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            setStatus(1);
            doLoad(parameter);
        } finally {
            Thread.currentThread().setName(originThreadName);
        }
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(@DownloadStatus int status) {
        this.status = status;
    }

    /**
     * 用来拿到下载进度等信息
     */
    @Override
    public DownloadTask5 getDownloadProgress() {
        return progress;
    }

    @Override
    public void setDownloadProgress(DownloadTask5 progress) {
        this.progress = progress;
    }

    @Override
    public LoadParameter getParameter() {
        return parameter;
    }

    @Override
    public String getTaskId() {
        return parameter.getTaskId();
    }

    @Override
    public CacheRequestInfo getRequest() {
        return parameter.getRequest();
    }

    @Override
    public String getParentTaskId() {
        return parentTaskId;
    }

    @Override
    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public void notifyTaskFinished(IDownloadTask task) {
        if (taskExecutor != null) {
            try {
                // An IOException from onTaskFinish is logged and swallowed, so the caller is not
                // told the notification failed.
                taskExecutor.onTaskFinish(task);
            } catch (IOException e) {
                AppLog2.e("ReaderCommon_download_AbstractLoadTask", "onFinish: io error");
            }
        }
    }

    public void onFailed(IDownloadTask task) {
        if (taskExecutor != null) {
            taskExecutor.onTaskFailed(task);
        }
    }

    /**
     * 执行具体的下载任务.
     *
     * @param parameter LoadParameter对象
     */
    public abstract void doLoad(T parameter);

}
