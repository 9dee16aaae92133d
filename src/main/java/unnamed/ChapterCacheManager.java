/*
 * Runs as a singleton that prefetches chapter files. It adds its own insertion-ordered queue of
 * waiting chapters on top of BaseDownloadManager's running tasks. For each chapter, startTask
 * checks whether auto-order is on or a prefetch count is set. If so, a chapter that is not on disk
 * and not running is queued when the executor is full, or otherwise added as a task and followed
 * by a FeeManager fee request. If neither is set, the request goes to DownloadTaskManager4
 * instead. The public methods are synchronized on the instance, so the queue and both flags change
 * under one lock.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChapterCacheManager extends BaseDownloadManager {
    public static final int MAX_CACHE_CHAP_NUM = 5;
    public static ChapterCacheManager instance;
    /**
     * A value of 0 sends startTask straight to DownloadTaskManager4, unless bookAutoOrder is set.
     */
    public int nextCacheChapMaxNum;
    public boolean bookAutoOrder;
    // Chapters queued while the executor is full, keyed by chapter path
    public Map<String, CapChapterDownloadTask> waitingTasks;

    /**
     * Leaves the count at 1 and auto-order off, then calls the base init() after waitingTasks
     * exists.
     */
    public ChapterCacheManager() {
        this.nextCacheChapMaxNum = 0;
        this.bookAutoOrder = false;
        this.waitingTasks = new LinkedHashMap<>();
        this.nextCacheChapMaxNum = 1;
        this.bookAutoOrder = false;
        init();
    }

    /**
     * Derives the target path from bookId and chapId. It returns true only when addTask accepts a
     * new task, so callers start a fee request only for chapters that were newly added.
     */
    private boolean enqueueChapter(int bookId, int chapId, String url, String filePath) {
        String chapPathName = PATH.getChapPathName(bookId, chapId);
        if (FILE.isExist(chapPathName)) {
            return false;
        }
        CapChapterDownloadTask capChapterDownloadTask = new CapChapterDownloadTask();
        capChapterDownloadTask.init(bookId, chapId, url, chapPathName);
        if (isHaveTask(chapPathName)) {
            return false;
        }
        return addTask(capChapterDownloadTask);
    }

    /**
     * The class-level lock means concurrent first calls create a single instance.
     */
    public static ChapterCacheManager getInstance() {
        synchronized (ChapterCacheManager.class) {
            if (instance == null) {
                instance = new ChapterCacheManager();
            }
        }
        return instance;
    }

    /**
     * Also drops the chapter from the waiting queue, so startNextWaitingTask cannot start a
     * cancelled chapter later.
     */
    @Override
    public synchronized void cancelTask(String chapPathName) {
        super.cancelTask(chapPathName);
        if (this.waitingTasks.containsKey(chapPathName)) {
            this.waitingTasks.remove(chapPathName);
        }
    }

    /**
     * Empties the queue first and then cancels running tasks, so a chapter cannot be re-queued in
     * between while the lock is held.
     */
    public synchronized void clearCacheWaitingTasks() {
        this.waitingTasks.clear();
        cancelAllTask();
    }

    public synchronized boolean getBookAutoOrder() {
        return this.bookAutoOrder;
    }

    public synchronized int getNextCacheChapMaxNum() {
        return this.nextCacheChapMaxNum;
    }

    @Override
    public synchronized void removeTask(String chapPathName) {
        super.removeTask(chapPathName);
        if (this.waitingTasks.containsKey(chapPathName)) {
            this.waitingTasks.remove(chapPathName);
        }
    }

    /**
     * Stores a snapshot of FeeManager's setting for that book. The snapshot does not follow later
     * changes until this is called again.
     */
    public synchronized void setBookAutoOrder(int bookId) {
        this.bookAutoOrder = FeeManager.isAutoOrder(bookId);
    }

    /**
     * Examples: 0 clears the queue and cancels all running tasks, and 8 is stored as 5. A negative
     * value passes both checks unchanged and, being nonzero, still enables prefetching in
     * startTask.
     */
    public synchronized void setNextCacheChapMaxNum(int maxNum) {
        this.nextCacheChapMaxNum = maxNum;
        if (this.nextCacheChapMaxNum == 0) {
            clearCacheWaitingTasks();
        }
        if (this.nextCacheChapMaxNum > MAX_CACHE_CHAP_NUM) {
            this.nextCacheChapMaxNum = MAX_CACHE_CHAP_NUM;
        }
    }

    /**
     * Starts at most one chapter, and only when the executor is below its limit. The head entry is
     * not removed here; only removeTask, cancelTask, clearCacheWaitingTasks and startTask take
     * entries out of waitingTasks.
     */
    public synchronized void startNextWaitingTask() {
        if (!this.waitingTasks.isEmpty()) {
            if (getTaskCount() >= getMAXExecNum()) {
                LOG.I("chap", "runing count:" + getTaskCount());
            } else {
                // LinkedHashMap keeps insertion order, so this is the earliest queued chapter.
                String chapPathName = this.waitingTasks.keySet().iterator().next();
                CapChapterDownloadTask capChapterDownloadTask = this.waitingTasks.get(chapPathName);
                if (capChapterDownloadTask == null) {
                    return;
                }
                if (!isHaveTask(capChapterDownloadTask.mDownloadInfo.filePathName)) {
                    int bookID = capChapterDownloadTask.getBookId();
                    int chapID = capChapterDownloadTask.getChapId();
                    // enqueueChapter runs only when auto-order is on. If it returns false because
                    // the file exists or is already running, the chapter goes to
                    // DownloadTaskManager4 with mode 1.
                    if (FeeManager.isAutoOrder(bookID) && enqueueChapter(bookID, chapID, "", null)) {
                        FeeManager.getInstance().startFee(DownloadTaskManager4.getInstance().getChapFeeURL(bookID, chapID), chapPathName, 7);
                    } else {
                        DownloadTaskManager4.getInstance().startTask(bookID, chapID, 1);
                    }
                }
            }
        }
    }

    /**
     * Returns the chapter path on every branch, whether the chapter was started, queued, handed
     * off or skipped.
     */
    public synchronized String startTask(int bookId, int chapId) {
        String chapPathName = PATH.getChapPathName(bookId, chapId);
        if (DownloadTaskManager4.getInstance().isHaveTask(chapPathName)) {
            return chapPathName;
        }
        // Removes the chapter from the other manager's waiting list so it is not queued in both
        // managers.
        DownloadTaskManager4.getInstance().clearWaitingTask(chapPathName);
        if (this.bookAutoOrder || this.nextCacheChapMaxNum != 0) {
            if (!FILE.isExist(chapPathName) && !isHaveTask(chapPathName)) {
                // When the executor is full, the chapter is only queued; startNextWaitingTask or a
                // later startTask picks it up.
                if (getTaskCount() >= getMAXExecNum()) {
                    if (!this.waitingTasks.containsKey(chapPathName)) {
                        CapChapterDownloadTask capChapterDownloadTask = new CapChapterDownloadTask();
                        if (!FILE.isExist(chapPathName)) {
                            capChapterDownloadTask.init(bookId, chapId, "", chapPathName);
                            this.waitingTasks.put(chapPathName, capChapterDownloadTask);
                        }
                    }
                } else if (this.waitingTasks.containsKey(chapPathName)) {
                    CapChapterDownloadTask waitingTask = this.waitingTasks.remove(chapPathName);
                    if (waitingTask == null) {
                        return chapPathName;
                    }
                    int bookID = waitingTask.getBookId();
                    int chapID = waitingTask.getChapId();
                    addTask(waitingTask);
                    FeeManager.getInstance().startFee(DownloadTaskManager4.getInstance().getChapFeeURL(bookID, chapID), chapPathName, 7);
                } else if (enqueueChapter(bookId, chapId, "", null)) {
                    FeeManager.getInstance().startFee(DownloadTaskManager4.getInstance().getChapFeeURL(bookId, chapId), chapPathName, 7);
                }
            }
        } else {
            // When auto-order is off and the count is 0, the chapter is handed to
            // DownloadTaskManager4 with mode 1.
            DownloadTaskManager4.getInstance().startTask(bookId, chapId, 1);
        }
        return chapPathName;
    }
}
