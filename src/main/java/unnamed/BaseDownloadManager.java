package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps file download tasks (DownloadTask7) by the path they write, in the order they were added,
 * and runs at most getMAXExecNum of them at once: a task started while that many run waits, and
 * startWaitingTask starts the oldest waiting one when a place is free.
 */
public abstract class BaseDownloadManager {
    /**
     * How many tasks run at once unless a manager says otherwise.
     */
    public static final int DEFAULT_MAX_EXEC_NUM = 3;

    public final Map<String, DownloadTask7> taskMap = new LinkedHashMap<>();

    /**
     * Sets the manager up; subclasses add what they restore.
     */
    public void init() {
    }

    public int getMAXExecNum() {
        return DEFAULT_MAX_EXEC_NUM;
    }

    private static String keyOf(DownloadTask7 task) {
        return task == null || task.mDownloadInfo == null ? null : task.mDownloadInfo.filePathName;
    }

    /**
     * Adds the task under its file path; false when the path has one already.
     */
    public synchronized boolean addTask(DownloadTask7 task) {
        String key = keyOf(task);
        if (key == null || taskMap.containsKey(key)) {
            return false;
        }
        taskMap.put(key, task);
        return true;
    }

    public synchronized DownloadTask7 get(String key) {
        return key == null ? null : taskMap.get(key);
    }

    public synchronized boolean isHaveTask(String key) {
        return key != null && taskMap.containsKey(key);
    }

    public synchronized void removeTask(String key) {
        if (key != null) {
            taskMap.remove(key);
        }
    }

    /**
     * Stops the task, drops it, and lets a waiting one take its place.
     */
    public synchronized void cancelTask(String key) {
        DownloadTask7 task = key == null ? null : taskMap.remove(key);
        if (task != null) {
            task.cancel();
        }
        startWaitingTask();
    }

    public synchronized void cancelAllTask() {
        for (DownloadTask7 task : new ArrayList<>(taskMap.values())) {
            task.cancel();
        }
        taskMap.clear();
    }

    public void startTask(String key) {
        startTask(key, null);
    }

    /**
     * Starts the task (with a new URL when one is given), or lets it wait while all places are
     * taken.
     */
    public synchronized void startTask(String key, String url) {
        DownloadTask7 task = get(key);
        if (task == null) {
            return;
        }
        if (url != null && url.length() > 0) {
            task.setURL(url);
        }
        if (task.mDownloadInfo.downloadStatus != DownloadTask7.STATUS_RUN && getRunTaskCount() >= getMAXExecNum()) {
            task.waiting();
        } else {
            task.start();
        }
    }

    /**
     * Starts the oldest waiting task if a place is free.
     */
    public synchronized void startWaitingTask() {
        if (getRunTaskCount() >= getMAXExecNum()) {
            return;
        }
        for (DownloadTask7 task : new ArrayList<>(taskMap.values())) {
            if (task.mDownloadInfo.downloadStatus == DownloadTask7.STATUS_WAIT) {
                task.start();
                return;
            }
        }
    }

    public synchronized void waitingTask(String key) {
        DownloadTask7 task = get(key);
        if (task != null) {
            task.waiting();
        }
    }

    public synchronized void setTaskURL(String key, String url) {
        DownloadTask7 task = get(key);
        if (task != null) {
            task.setURL(url);
        }
    }

    public synchronized void saveTask(String key) {
        DownloadTask7 task = get(key);
        if (task != null) {
            task.save();
        }
    }

    /**
     * Pauses a running or waiting task; starts (or queues) a paused or stopped one.
     */
    public synchronized void changeTaskStatus(String key) {
        DownloadTask7 task = get(key);
        if (task == null) {
            return;
        }
        int status = task.mDownloadInfo.downloadStatus;
        if (status == DownloadTask7.STATUS_RUN || status == DownloadTask7.STATUS_WAIT) {
            task.pause();
            startWaitingTask();
        } else {
            startTask(key);
        }
    }

    private synchronized boolean hasStatus(String key, int status) {
        DownloadTask7 task = get(key);
        return task != null && task.mDownloadInfo.downloadStatus == status;
    }

    public boolean isTaskRun(String key) {
        return hasStatus(key, DownloadTask7.STATUS_RUN);
    }

    public boolean isTaskWaiting(String key) {
        return hasStatus(key, DownloadTask7.STATUS_WAIT);
    }

    public boolean isTaskPause(String key) {
        return hasStatus(key, DownloadTask7.STATUS_PAUSE);
    }

    public synchronized int getTaskCount() {
        return taskMap.size();
    }

    /**
     * The first running task (in the order the tasks were added), or null when none runs.
     */
    public synchronized DownloadTask7 getRunTask() {
        for (DownloadTask7 task : taskMap.values()) {
            if (task.mDownloadInfo.downloadStatus == DownloadTask7.STATUS_RUN) {
                return task;
            }
        }
        return null;
    }

    public synchronized int getRunTaskCount() {
        int count = 0;
        for (DownloadTask7 task : taskMap.values()) {
            if (task.mDownloadInfo.downloadStatus == DownloadTask7.STATUS_RUN) {
                count++;
            }
        }
        return count;
    }

    /**
     * Unfinished tasks of the resource (their "resourceId" parameter).
     */
    public synchronized int getResourceTaskCount(int resourceId) {
        int count = 0;
        for (DownloadTask7 task : taskMap.values()) {
            Object id = task.getParamByKey("resourceId");
            if (id instanceof Integer && (Integer) id == resourceId
                && task.mDownloadInfo.downloadStatus != DownloadTask7.STATUS_FINISH) {
                count++;
            }
        }
        return count;
    }

    public synchronized DownloadInfo5 getDownloadInfo(String key) {
        DownloadTask7 task = get(key);
        return task == null ? null : task.mDownloadInfo;
    }
}
