/*
 * Pauses the in-progress chapter downloads of one book. run() only starts an asynchronous query
 * for the book's downloading chapters; the inner callback does the work when results arrive. It
 * picks chapters whose status is 0 or 1, pauses their download-manager tasks, writes status 3 to
 * the database for those rows, then sets status 3 on each object and posts a pause event. The
 * callback reaches the outer instance only through the status check.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;

import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 用于停止正在下载的任务
 */
public class BookPauseTask implements Runnable {

    /**
     * queryDownloadingByBookId监听
     */
    private class QueryDownloadingByBookIdCallBack implements DatabaseCallback2 {

        @Override
        public void onDatabaseSuccess(OperationData databaseResult) {
            AppLog.i("User_BookPauseTaskRunnable", "queryDownloadingByBookId onDatabaseSuccess");
            // A null result ends the callback without pausing anything or posting any event.
            if (databaseResult == null) {
                AppLog.e("User_BookPauseTaskRunnable", "queryDownloadingByBookId databaseResult is null");
                return;
            }

            Object data = databaseResult.getData();
            List<DownLoadChapter> downLoadChapterList = ChapterDBManager.castChapterList(data);
            if (CollectionUtils.isEmpty(downLoadChapterList)) {
                AppLog.e("User_BookPauseTaskRunnable", "queryDownloadingByBookId downLoadChapterList is empty");
                return;
            }

            // The three lists are filled in one pass, so keys and pauseChapterList always have
            // equal size, while chapterTaskIds may be shorter. Example: statuses [0, 1, 3] with
            // task ids [5, null, 7] give chapterTaskIds [5] and two keys.
            List<Long> chapterTaskIds = new ArrayList<Long>();
            List<Long> keys = new ArrayList<Long>();
            List<DownLoadChapter> pauseChapterList = new ArrayList<DownLoadChapter>();
            for (DownLoadChapter downLoadChapter : downLoadChapterList) {
                AppLog.i("User_BookPauseTaskRunnable",
                        "bookId:" + downLoadChapter.getAlbumId() + ",ChapterStatue:" + downLoadChapter.getChapterStatue());
                if (BookPauseTask.isChapterPaused(BookPauseTask.this, downLoadChapter)) {
                    Long chapterTaskId = downLoadChapter.getChapterTaskId();
                    // Only a non-null, positive task id goes to the download manager, but the
                    // chapter's row and event are still updated.
                    if (chapterTaskId != null && chapterTaskId > 0) {
                        chapterTaskIds.add(downLoadChapter.getChapterTaskId());
                    }
                    keys.add(downLoadChapter.getId());
                    pauseChapterList.add(downLoadChapter);
                }
            }
            AppLog.i("User_BookPauseTaskRunnable", "queryDownloadingByBookId chapterTaskIds.size:" + chapterTaskIds.size()
                    + ",keys.size:" + keys.size());

            if (CollectionUtils.isNotEmpty(chapterTaskIds)) {
                HRDownloadManagerUtil.getInstance().pauseTasks(chapterTaskIds);
            }

            if (CollectionUtils.isNotEmpty(keys)) {
                // The database is updated before the in-memory status changes, so each posted
                // event carries status 3, matching the stored row.
                ChapterDBManager.updateWithEntities(keys, 3, true);
                for (DownLoadChapter pauseChapter : pauseChapterList) {
                    pauseChapter.setChapterStatue(3);
                    DownloadEventBusUtils.postPauseDownload(pauseChapter);
                }
            }

        }

        @Override
        public void onDatabaseFailure(String errorMsg) {
            // A failed query is only logged; nothing is paused and nothing is retried.
            AppLog.e("User_BookPauseTaskRunnable", "queryDownloadingByBookId failed ErrorMsg:" + errorMsg);
        }
    }

    /**
     * BookId
     */
    public String bookId;

    /**
     * BookPauseTaskRunnable
     */
    public BookPauseTask(String bookId) {
        // run() reads this public field when it executes, so a change made before then decides
        // which book is queried.
        this.bookId = bookId;
    }

    /**
     * 状态为 0 或 1 的章节需要暂停
     */
    public static boolean isChapterPaused(BookPauseTask bookPauseTaskRunnable, DownLoadChapter downLoadChapter) {
        // The check uses no state of the passed instance beyond its method; a null chapter gives
        // false.
        return bookPauseTaskRunnable.checkChapterPaused(downLoadChapter);
    }

    private boolean checkChapterPaused(DownLoadChapter downLoadChapter) {
        if (downLoadChapter == null) {
            AppLog.e("User_BookPauseTaskRunnable", "isPause downLoadChapter is null");
            return false;
        }

        Integer chapterState = downLoadChapter.getChapterStatue();
        // A null status is rejected before unboxing, so it gives false rather than throwing.
        boolean paused = chapterState != null
                && (chapterState == 0 || chapterState == 1);
        return paused;
    }

    @Override
    public void run() {
        ChapterDBManager.getInstance().queryDownloadingByBookId(bookId, new QueryDownloadingByBookIdCallBack());
    }
}
