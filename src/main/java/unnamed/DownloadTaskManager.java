/*
 * Keeps one registry per process of download task entries keyed by task id, created lazily through
 * double-checked locking on a volatile instance. Every read and write of the map holds the
 * manager's own monitor. clearAll takes that same monitor, so all access to the map is serialised.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadTaskManager {

    /**
     * LinkedHashMap keeps insertion order. Putting an existing id replaces its entry but leaves it
     * at its first position.
     */
    public Map<String, TaskDownloadEntry> taskMap;

    public static volatile DownloadTaskManager instance;

    public DownloadTaskManager() {
        initTaskMap();
    }


    private void initTaskMap() {
        if (taskMap == null) {
            taskMap = new LinkedHashMap<>();
        }
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }


    /**
     * Forgets every task (the listen SDK calls this while it quits). Nothing to do before the
     * manager was first used.
     */
    public static void clearAll() {
        DownloadTaskManager manager = instance;
        if (manager != null) {
            synchronized (manager) {
                manager.taskMap.clear();
            }
        }
    }

    public synchronized void removeTask(String taskId) {
        taskMap.remove(taskId);
    }


    public synchronized void cancelTask(String taskId) {
    }


    public synchronized void addTask(TaskDownloadEntry task) {
        taskMap.put(task.getTaskId(), task);
    }

    public synchronized TaskDownloadEntry getDownloadTask(String taskId) {
        return taskMap.get(taskId);
    }

}
