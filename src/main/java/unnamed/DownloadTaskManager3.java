/*
 * Keeps a thread-safe map of download tasks keyed by task id and decides, per id, whether a start
 * request launches a new task, resumes a paused one or does nothing. All three methods are
 * synchronized, so a check-then-act in startCommonTask cannot interleave with removal. A blank id
 * or a null map makes each method a no-op or return null.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager3 extends BaseDownloadManager {
    public ConcurrentHashMap<String, DownloadTask7> commonTasks;

    public DownloadTaskManager3() {
        // The base manager is initialised before the task map is created.
        super.init();
        if (commonTasks == null){
            commonTasks = new ConcurrentHashMap<>();
        }
    }

    public synchronized DownloadTask7 getCommonTask(String taskId) {
        if (commonTasks != null && !StringUtil.isEmptyNull(taskId)) {
            return commonTasks.get(taskId);
        }
        return null;
    }

    public synchronized void removeCommonTask(String taskId) {
        if (commonTasks != null && !StringUtil.isEmptyNull(taskId)) {
            commonTasks.remove(taskId);
        }
    }

    public synchronized void startCommonTask(String taskId, DownloadTask7 task) {
        if (commonTasks != null && !StringUtil.isEmptyNull(taskId) && task != null) {
            DownloadTask7 oldTask = null;
            // When the id is already present, the task passed in is discarded and only the stored
            // task is looked at.
            if (commonTasks.containsKey(taskId)) {
                LOG.D("SERIALIZEDEPUB", "SerializedEpubDownloadManager startCommonTask  containsKey::"+taskId);
                oldTask = commonTasks.get(taskId);
                int downloadStatus = oldTask.mDownloadInfo.downloadStatus;
                // Status 1 (running) and 3 (waiting) are only logged, 2 (paused) resumes the
                // stored task, and any other status falls through without action.
                switch (downloadStatus) {
                    // running
                    case 1:
                    // waiting
                    case 3:
                        LOG.E("SERIALIZEDEPUB", "SerializedEpubDownloadManager startCommonTask  STATUS_RUN STATUS_WAIT::"+downloadStatus);
                        break;
                    // paused
                    case 2:
                        LOG.E("SERIALIZEDEPUB", "SerializedEpubDownloadManager startCommonTask  STATUS_PAUSE::");
                        // 续传继续下载
                        oldTask.start();
                        break;
                }

            } else {
                LOG.D("SERIALIZEDEPUB", "SerializedEpubDownloadManager startCommonTask ::"+taskId);
                // The task is registered before it starts, so getCommonTask can find it while it
                // runs.
                commonTasks.put(taskId, task);
                task.start();
            }
        }
    }
}
