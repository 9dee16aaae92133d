/*
 * Pairs a task ID with its DownloadTask; both are set in the constructor and read back through
 * getters.
 */
package unnamed;

/**
 * 映射表，任务ID和下载任务的
 */
public class TaskDownloadEntry {

    public String taskId;
    public DownloadTask download;

    public TaskDownloadEntry(String taskId, DownloadTask download) {
        this.taskId = taskId;
        this.download = download;
    }

    public DownloadTask getDownload() {
        return download;
    }

    public String getTaskId() {
        return taskId;
    }
}
