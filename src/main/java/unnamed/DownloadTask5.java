/*
 * Mutable holder for one download's state: task ID, URL, total and finished byte counts, progress,
 * a start value, cached slice list and cache request info. Getters and setters read and write the
 * fields directly. Only the taskId and url getters change the value, returning an empty string for
 * null.
 */
package unnamed;

import java.util.List;

/**
 * 下载任务信息
 */
public class DownloadTask5 {
    public String taskId; // 任务 id
    public long fileSize; // 文件总大小
    public long finishedSize; // 文件已下载字节大小
    /**
     * Stored as given; nothing here derives it from finishedSize and fileSize.
     */
    public int progress; // 进度
    public long start;
    public String url; // 下载链接
    public List<CacheSliceInfo> cacheSliceInfoList;
    public CacheRequestInfo request;

    public List<CacheSliceInfo> getCacheSliceInfoList() {
        return cacheSliceInfoList;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public int getProgress() {
        return progress;
    }

    public CacheRequestInfo getRequest() {
        return request;
    }

    public long getStart() {
        return start;
    }

    public String getTaskId() {
        // The setter can still store null; only this getter maps it to an empty string.
        return taskId == null ? "" : taskId;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setCacheSliceInfoList(List<CacheSliceInfo> cacheSliceInfoList) {
        this.cacheSliceInfoList = cacheSliceInfoList;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRequest(CacheRequestInfo request) {
        this.request = request;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
