/*
 * Schedules download tasks through two deques guarded by one lock. enqueue appends to
 * pendingTasks, and startPendingTasks moves tasks in FIFO order into runningTasks until
 * maxRequests are running, then starts them on downloadPool outside the lock. A finish removes the
 * task from runningTasks, and a failure also sweeps out every task with its id or parent id; both
 * then call startPendingTasks to fill freed slots. Sub-tasks run on a separate pool through
 * executorSubTask.
 */
package unnamed;

import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.reader.common.load.api.IDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.DownloadConstants2.DownloadError;

/**
 * 下载分发类
 *
 */
public class DownloadDispatcher implements DownloadTaskManager5 {

    /**
     * Runs the tasks moved into runningTasks; its size equals maxRequests, the cap on running
     * tasks.
     */
    public final ThreadPoolExecutor downloadPool;

    /**
     * A separate pool for sub-tasks, so sub-tasks do not compete with top-level tasks for
     * downloadPool's threads.
     */
    public final ThreadPoolExecutor subTaskPool;

    public final int maxRequests;

    // 下载队列
    public final Deque<IDownloadTask> pendingTasks = new ArrayDeque<>();

    // 正在运行的中的异步调用
    public final Deque<IDownloadTask> runningTasks = new ArrayDeque<>();

    /**
     * Guards both deques; each read or change of pendingTasks and runningTasks here happens inside
     * synchronized(lock).
     */
    public final Object lock = new Object();

    /**
     * 构造方法
     *
     * @param loadTag loadTag
     */
    public DownloadDispatcher(String loadTag) {
        int maxRequest = DownloadConfigManager.getGlobalLoadConfig(loadTag).getMaxRequest();
        // The configured limit is raised to at least 2: a config of 0 or 1 gives 2, and a config
        // of 5 stays 5. Both pools take this size.
        maxRequests = Math.max(maxRequest, 2);

        downloadPool = ThreadPoolUtil.getGroupedThreadPool("hreadDownloadTaskPool", maxRequests, -1);
        subTaskPool = ThreadPoolUtil.getGroupedThreadPool("subDownloadTaskPool", maxRequests, -1);
    }

    @Override
    public void cancel(final String tag) {
        // Removes the task with this id, and every task whose parent id matches, from both deques,
        // then cancels each while still holding the lock.
        synchronized (lock) {
            List<IDownloadTask> tasks = new ArrayList<>();
            tasks.addAll(removeTasksById(runningTasks, tag));
            tasks.addAll(removeTasksById(pendingTasks, tag));

            for (IDownloadTask task : tasks) {
                task.cancel();
            }
        }
    }

    @Override
    public void cancelByType(String downloadType) {

    }

    @Override
    public void cancelAll() {
        // Only running tasks get cancel(), skipping null and already-cancelled ones; pending tasks
        // are simply dropped because they were never started.
        synchronized (lock) {
            for (IDownloadTask task : runningTasks) {
                if (task != null && !task.isCanceled()) {
                    task.cancel();
                }
            }

            pendingTasks.clear();
            runningTasks.clear();
        }
    }

    /**
     * 根据key检索
     *
     * @param key key
     * @return boolean
     */
    public boolean isContains(String key) {
        return false;
    }

    /**
     * 根据Key，添加PlayCallback
     *
     * @param key      String
     * @param callback PlayCallback
     * @return 返回tag
     */
    @Override
    public String addCallbackByKey(String key, PlayCallback callback) {
        // Pending tasks are searched before running ones, and the first task whose parameter key
        // matches gives the tag. The callback is attached only when a tag was found; otherwise the
        // empty string is returned.
        synchronized (lock) {
            String tag = findTaskIdByKey(key, pendingTasks);
            if (StringUtils.isEmpty(tag)) {
                tag = findTaskIdByKey(key, runningTasks);
            }
            if (StringUtils.isNotEmpty(tag)) {
                DownloadConfigManager.getNotifyManager().addCallback(tag, callback);
            }
            return tag;
        }
    }

    /**
     * 根据key查找映射的taskId
     *
     * @param key             String
     * @param existingQueueIn Deque<IDownloadTask>
     * @return String
     */
    private String findTaskIdByKey(String key, Deque<IDownloadTask> existingQueueIn) {
        // Returns the id of the first match in deque order, or the empty string when nothing
        // matches.
        for (IDownloadTask call : existingQueueIn) {
            if (StringUtils.isEqual(key, call.getParameter().getKey())) {
                return call.getTaskId();
            }
        }
        return "";
    }

    /**
     * 根据id删除对应的任务
     *
     * @param listRemove Deque<IDownloadTask>
     * @param tag        String
     * @return List<IDownloadTask>
     */
    private List<IDownloadTask> removeTasksById(Deque<IDownloadTask> listRemove, String tag) {
        // Removal goes through the iterator so the deque can be edited during the walk, and
        // callers hold lock. A task matches on its own id or its parent id, so one tag also takes
        // that task's children.
        Iterator<IDownloadTask> iterator = listRemove.iterator();
        List<IDownloadTask> tasksRemove = new ArrayList<>();
        while (iterator.hasNext()) {
            IDownloadTask task = iterator.next();
            if (StringUtils.isEqual(task.getTaskId(), tag) || StringUtils.isEqual(task.getParentTaskId(), tag)) {
                iterator.remove();
                tasksRemove.add(task);
            }
        }
        return tasksRemove;
    }

    /**
     * 将可执行的请求加入runningTasks
     *
     * @return boolean在下载中
     */
    private boolean startPendingTasks() {
        List<IDownloadTask> taskNeedStart = new ArrayList<>();
        boolean isDownloading;
        synchronized (lock) {
            // 下载中
            for (Iterator<IDownloadTask> i = pendingTasks.iterator(); i.hasNext(); ) {
                // Checked before taking each task. With maxRequests 2, one running and three
                // pending, exactly one task moves and two stay pending.
                if (runningTasks.size() >= maxRequests) {
                    break;
                }
                IDownloadTask task = i.next();
                i.remove();
                taskNeedStart.add(task);
                runningTasks.add(task);
            }
            // Computed under the lock, so it reflects the deques right after this round of moves.
            isDownloading = runningTasks.size() > 0;
        }
        // Tasks are started after the lock is released, so executeOn never runs while other
        // threads wait on lock.
        for (IDownloadTask task : taskNeedStart) {
            task.executeOn(downloadPool);
        }
        return isDownloading;
    }

    /**
     * 将任务加入下载队列并尝试启动
     *
     * @param task 下载的task
     */
    @Override
    public void enqueue(IDownloadTask task) {
        // Null tasks, or tasks without a parameter, are logged and dropped without being queued.
        if (task == null || task.getParameter() == null) {
            Logger.e("ReaderCommon_download_DownloadDispatcher", "enqueue: task == null || task.getParameter() == null");
            return;
        }
        Logger.i("ReaderCommon_download_DownloadDispatcher", "enqueue() called with: task = [" + task.getTaskId() + "]");
        synchronized (lock) {
            pendingTasks.add(task);
        }
        DownloadUtils.printLog(task.getParameter(), "start");
        startPendingTasks();
    }

    /**
     * 移除正在运行的runningTasks的task
     * 该task下载完毕或失败
     *
     * @param task 下载的task
     */
    @Override
    public void onTaskFinish(IDownloadTask task) throws IOException {
        if (task == null || task.getParameter() == null) {
            Logger.e("ReaderCommon_download_DownloadDispatcher", "onTaskFinish: task == null || task.getParameter() == null");
            return;
        }
        synchronized (lock) {
            // A task no longer in runningTasks, for example one already removed by a cancel, is
            // ignored: no rename, no notification, and no pending task is started.
            if (!runningTasks.remove(task)) {
                Logger.e("ReaderCommon_download_DownloadDispatcher", "onTaskFinish: runningTasks remove task failed!");
                return;
            }
        }
        File tempFile = new File(task.getParameter().getFilePath());
        // The temp file at the parameter's path is renamed before completion is announced.
        DownloadFileUtils.renameFile(tempFile);
        DownloadUtils.printLog(task.getParameter(), "onTaskFinish");
        DownloadUtils.printLogEnd(task.getParameter(), "DownloadTotal");
        // Completion is reported only when no pending or running task still has the same id, so
        // tasks sharing an id produce one onCompleted, after the last of them finishes.
        if (isTaskIdAbsent(task.getTaskId())) {
            DownloadConfigManager.getNotifyManager().onCompleted(
                    new TaskException(task.getTaskId(), task.getRequest()));
        }
        startPendingTasks();
    }

    /**
     * True when neither deque holds a task with this id.
     */
    private boolean isTaskIdAbsent(String tag) {
        synchronized (lock) {
            IDownloadTask pendingTask = ListUtils2.tryFind(pendingTasks, task -> StringUtils.isEqual(tag, task.getTaskId()));
            IDownloadTask runningTask = ListUtils2.tryFind(runningTasks, task -> StringUtils.isEqual(tag, task.getTaskId()));
            return pendingTask == null && runningTask == null;
        }
    }

    /**
     * 下载失败时移除正在运行的runningTasks的task
     * 并且获取失败的状态下载对象，做全局的失败通知
     *
     * @param task 下载失败的task
     */
    @Override
    public void onTaskFailed(IDownloadTask task) {
        if (task == null || task.getParameter() == null) {
            Logger.e("ReaderCommon_download_DownloadDispatcher", "onTaskFailed: task == null || task.getParameter() == null");
            return;
        }
        // Starts from the ERR_FETCH_NULL code and message, which are replaced by the response's
        // code and message when the task got a response.
        DownloadError failedError = DownloadError.ERR_FETCH_NULL;
        int errorCode = failedError.getErrorCode();
        String errorMessage = failedError.getErrorMessage();
        synchronized (lock) {
            if (task.getParameter() != null && task.getParameter().getResponse() != null) {
                // 下载失败的情况
                Response response = task.getParameter().getResponse();
                errorCode = response.getCode();
                errorMessage = response.getMessage();
            }
            // 失败通知
            DownloadConfigManager.getNotifyManager().onException(
                    new TaskException(task.getTaskId(), task.getRequest(), errorCode, errorMessage));
            // runningTasks中移除该下载的异步
            if (!runningTasks.remove(task)) {
                Logger.e("ReaderCommon_download_DownloadDispatcher", "onTaskFailed: runningTasks remove task failed!");
            }
            DownloadUtils.printLog(task.getParameter(), "onTaskFailed");
            // Every other task with this id, or with it as parent, is then dropped from both
            // deques so it is not started later; the returned list is not used here.
            collectTasksById(task.getTaskId());
        }
        // Called even when the failed task was not in runningTasks, to fill any free slot.
        startPendingTasks();
    }

    private List<IDownloadTask> collectTasksById(String tag) {
        synchronized (lock) {
            List<IDownloadTask> taskRemove = new ArrayList<>();
            taskRemove.addAll(removeTasksById(runningTasks, tag));
            taskRemove.addAll(removeTasksById(pendingTasks, tag));
            return taskRemove;
        }
    }

    @Override
    public void onProgress(DownloadTask5 call) {
        DownloadConfigManager.getNotifyManager().onProgress(call);
    }

    @Override
    public Future<?> executorSubTask(IDownloadTask downloadTask) {
        // Submitted to subTaskPool rather than downloadPool; the returned Future lets the caller
        // wait for or cancel the sub-task.
        return subTaskPool.submit(downloadTask);
    }
}
