/*
 * Runnable that queues a batch of chapters for download. It gathers the chapter ids, marks them
 * pending in the chapter database tagged with source, then asks the download manager to start. A
 * cancel flag set before the check in run stops the task before any database change.
 */
package unnamed;

import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载任务.
 */
public class DownloadTask2 implements Runnable {
    private static final String TAG = "User_TaskRunnable";

    /**
     * Must be non-null, because run iterates over it directly.
     */
    public final List<DownLoadChapter> chapters;

    /**
     * Starts false. A setCancel(true) made before the check in run(), including while the task is
     * still queued, stops the task.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Stays empty unless the second constructor sets it; it is passed with the ids to
     * updateToPending.
     */
    public String source = "";

    public DownloadTask2(List<DownLoadChapter> chapters) {
        this.chapters = chapters;
    }

    public DownloadTask2(List<DownLoadChapter> chapters, String source) {
        this.chapters = chapters;
        this.source = source;
    }

    @Override
    public void run() {
        AppLog2.info3(TAG, "run. ");
        List<Long> list = new ArrayList<>();
        for (DownLoadChapter chapter : chapters) {
            list.add(chapter.getId());
        }
        // Checked after the ids are gathered but before any database write, so a cancelled task
        // leaves the chapter states unchanged.
        if (cancelled.get()) {
            AppLog2.warn3(TAG, "task been cancelled");
            return;
        }

        ChapterDBManager.getInstance().updateToPending(list, source);
        // Runs only after updateToPending has returned, keeping the mark-then-start order.
        DownloadManager3.getInstance().startDownload();
    }

    /**
     * set cancelled
     *
     * @param isCancelled true / false
     */
    public void setCancel(boolean isCancelled) {
        cancelled.set(isCancelled);
    }
}
