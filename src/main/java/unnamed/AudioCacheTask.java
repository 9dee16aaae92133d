/*
 * Holds the state of one audio caching task: its id, the target and cache file paths, the book and
 * player item it belongs to, the segments gathered for it, a start offset, a start percentage and
 * the file length. Plain setters fill it in, while the player item, its URL and its chapter status
 * are read and written under the task's own lock.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务
 */
public class AudioCacheTask {
    public String taskId;

    public String filePath;

    public String cacheFilePath;

    public BookInfo bookInfo;

    public PlayerItem playerItem;

    public List<SegmentInfo> segmentInfoList;

    public long start;

    public double startPercent;

    /**
     * -1 means the file length has not been set yet.
     */
    public long fileLength = -1;

    public AudioCacheTask() {
        // A copy-on-write list lets segments be appended while other threads iterate it; each
        // append copies the backing array.
        this.segmentInfoList = new CopyOnWriteArrayList<>();
    }

    public void addSegment(List<SegmentInfo> segmentInfo) {
        // Appends in the given list's order and keeps duplicates.
        segmentInfoList.addAll(segmentInfo);
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public String getCacheFilePath() {
        return cacheFilePath;
    }

    public synchronized int getChapterPurchaseStatus() {
        // Falls back to 5 when no player item is set.
        return playerItem != null ? playerItem.getChapterStatus() : 5;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFilePath() {
        // A null path comes back as an empty string; getTaskId does the same for the id.
        return filePath == null ? "" : filePath;
    }

    @NonNull
    public synchronized PlayerItem getPlayerItem() {
        return playerItem;
    }

    public List<SegmentInfo> getSegmentInfoList() {
        return segmentInfoList;
    }

    public long getStart() {
        return start;
    }

    public double getStartPercent() {
        return startPercent;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public synchronized String getUrl() {
        return playerItem == null ? "" : playerItem.getUrl();
    }

    public void setBookInfo(BookInfo downloadInfo) {
        bookInfo = downloadInfo;
    }

    public void setCacheFilePath(String cacheFilePath) {
        this.cacheFilePath = cacheFilePath;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public synchronized void setPlayerItem(@NonNull PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    public void setSegmentInfoList(List<SegmentInfo> segmentInfoList) {
        // Replaces the list outright, so later addSegment calls append to whatever list is passed
        // here.
        this.segmentInfoList = segmentInfoList;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStartPercent(double startPercent) {
        this.startPercent = startPercent;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
