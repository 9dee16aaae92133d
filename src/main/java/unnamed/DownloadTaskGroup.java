/*
 * Splits one file download into sub-tasks and runs them as a single load task. Sub-tasks are added
 * with addSubTasks before doLoad. doLoad clears the target file, checks free space for the full
 * length and submits each sub-task to taskExecutor, keeping the futures. Through its
 * DownloadTaskListener callbacks, the group merges sub-task progress into one DownloadTask5. It
 * reports itself finished only once every sub-task has status 2, and turns any sub-task failure
 * into cancelling the rest plus a failure report. One lock object serializes loading, cancelling,
 * progress and finish handling.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.api.IDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 复杂下载任务队列
 *
 */
public class DownloadTaskGroup extends AbstractLoadTask<LoadParameter> implements DownloadTaskListener {
    private static final String TAG = "ReaderCommon_download_DownloadTaskGroup";
    private final List<IDownloadTask> subTasks;
    private final Object lock;
    /**
     * Rebuilt on every progress call and passed to the executor as the group's slice list.
     */
    private final List<CacheSliceInfo> cacheSlices = new CopyOnWriteArrayList<>();
    /**
     * Futures of submitted sub-tasks, kept so cancel() can interrupt them; guarded by lock.
     */
    private final List<Future<?>> subFutures = new ArrayList<>();

    public DownloadTaskGroup(DownloadTaskListener downloadTaskListener, String taskId, @NonNull LoadParameter loadParameter) {
        super(downloadTaskListener, taskId, loadParameter);
        this.lock = new Object();
        subTasks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void doLoad(LoadParameter baseDownloadParameter) {
        synchronized (lock) {
            subFutures.clear();
            try {
                // The old file at the target path is deleted first, and space is checked for the
                // whole length before any sub-task starts. An IOException from either step fails
                // the group.
                FileUtils9.delete(new File(baseDownloadParameter.getFilePath()));
                DownloadFileUtils.checkSpace(baseDownloadParameter.getFileLength(), baseDownloadParameter.getFilePath());
                for (IDownloadTask downloadTask : subTasks) {
                    // A cancel during submission stops the loop. Futures already added stay in
                    // subFutures for cancel() to reach.
                    if (isCanceled()) {
                        AppLog2.i(TAG, "execute: task has canceled!");
                        return;
                    }
                    subFutures.add(taskExecutor.executorSubTask(downloadTask));
                }
            } catch (IOException e) {
                AppLog2.e(TAG, "execute: ");
                failTask();
            }
        }
    }

    public void addSubTasks(List<IDownloadTask> subTasks) {
        AppLog2.i(TAG, "addSubTasks: " + getTaskId());
        // Null tasks and tasks without a parameter are filtered out, since the loop below calls
        // getParameter() on each. The argument shadows the field, which is reached as
        // this.subTasks.
        ListUtils2.removeIf(subTasks, t -> t == null || t.getParameter() == null);
        if (CollectionUtils.isNotEmpty(subTasks)) {
            this.subTasks.addAll(subTasks);
            for (IDownloadTask downloadTask : subTasks) {
                // Both the task and its parameter get this group's id as parent id.
                downloadTask.setParentTaskId(getTaskId());
                downloadTask.getParameter().setParentTaskId(getTaskId());
            }
        }
    }

    @Override
    public void cancel() {
        // super.cancel() runs before the lock is taken.
        super.cancel();
        synchronized (lock) {
            for (Future<?> f : subFutures) {
                // cancel(true) interrupts sub-tasks that are running.
                f.cancel(true);
            }
            for (IDownloadTask subTask : subTasks) {
                // Sub-tasks with status 2, the status onTaskFinish counts as done, are left alone.
                if (subTask.getStatus() != 2) {
                    subTask.cancel();
                }
            }
        }
    }

    /**
     * A slice is run by the executor that runs this group.
     */
    @Override
    public Future<?> executorSubTask(IDownloadTask task) {
        return taskExecutor.executorSubTask(task);
    }

    @Override
    public void onProgress(DownloadTask5 downloadProgress) {
        synchronized (lock) {
            if (isCanceled()) {
                AppLog2.i(TAG, "onProgress: task has canceled!");
                return;
            }
            // Stays true only if every sub-task has reported progress.
            boolean isAllTaskStarter = true;
            CollectionUtils.clearList(cacheSlices);
            long finishedLength = 0L;
            long subTaskFileLength = 0L;
            for (IDownloadTask downloadTask : subTasks) {
                if (downloadTask == null) {
                    continue;
                }
                DownloadTask5 subProgress = downloadTask.getDownloadProgress();
                CacheSliceInfo item = new CacheSliceInfo();
                // A slice with start 1000, 200 bytes finished and size 500 gets currentLength 1200
                // and length 500, and adds 200 to finishedLength and 500 to the summed size.
                if (subProgress != null) {
                    finishedLength += subProgress.getFinishedSize();
                    subTaskFileLength += subProgress.getFileSize();
                    item.setStartPos(subProgress.getStart());
                    item.setCurrentLength(subProgress.getStart() + subProgress.getFinishedSize());
                    item.setLength(subProgress.getFileSize());
                } else {
                    // A sub-task without progress falls back to its request. Its finished bytes
                    // are currentPos minus startPos, and its size is left out of the sum.
                    CacheRequestInfo cacheRequestInfo = downloadTask.getRequest();
                    if (cacheRequestInfo != null) {
                        item.setStartPos(cacheRequestInfo.getStartPos());
                        item.setCurrentLength(cacheRequestInfo.getCurrentPos());
                        item.setLength(cacheRequestInfo.getFileSize());
                        finishedLength += cacheRequestInfo.getCurrentPos() - cacheRequestInfo.getStartPos();
                    }
                    isAllTaskStarter = false;
                }
                CollectionUtils.add(cacheSlices, item);
            }
            DownloadTask5 groupProgress = new DownloadTask5();
            groupProgress.setStart(parameter.getStartPos());
            groupProgress.setTaskId(getTaskId());
            groupProgress.setRequest(parameter.getRequest());
            groupProgress.setFinishedSize(finishedLength);
            groupProgress.setCacheSliceInfoList(cacheSlices);
            // The summed size replaces the group length only when every slice reported and the sum
            // is positive. Slices of 500 and 700 set 1200, while one silent slice keeps the
            // parameter's length.
            if (isAllTaskStarter && subTaskFileLength > 0L) {
                parameter.setFileLength(subTaskFileLength);
            }
            groupProgress.setFileSize(parameter.getFileLength());
            taskExecutor.onProgress(groupProgress);
        }
    }

    @Override
    public void onTaskFinish(IDownloadTask downloadTask) throws IOException {
        DownloadUtils.printLog(getParameter(), "onTaskFinish");
        synchronized (lock) {
            // Every sub-task must have status 2, otherwise this returns. So only the last sub-task
            // to finish reports the group.
            for (IDownloadTask task : subTasks) {
                if (task.getStatus() != 2) {
                    return;
                }
            }
            CacheRequestInfo request = getRequest();
            if (request != null) {
                // The request's file size is set to the group length before the executor learns of
                // the finish.
                request.setFileSize(parameter.getFileLength());
            }
            taskExecutor.onTaskFinish(this);
        }
    }

    @Override
    public void onTaskFailed(IDownloadTask downloadTask) {
        failTask();
    }

    private void failTask() {
        DownloadUtils.printLog(getParameter(), "onTaskFailed");
        synchronized (lock) {
            // A failure on a group that is already cancelled is only logged, not reported.
            if (isCanceled()) {
                AppLog2.i(TAG, "doFailed: isCanceled ");
                return;
            }
            try {
                // cancel() stops the other sub-tasks, and finally makes sure the failure still
                // reaches the executor if cancel throws. The lock is re-entrant, so cancel() can
                // take it again here.
                cancel();
            } finally {
                taskExecutor.onTaskFailed(this);
            }
        }
    }

}
