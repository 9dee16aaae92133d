/*
 * Loads a book's locally stored chapters by fetching two lists in parallel, the downloaded chapter
 * list and the cached chapter list, and hands both to a LoadLocalChaptersCallback.
 * loadOfflineChapters builds a ConcurrentFlowTask with a LoadLocalChaptersTask as its listener,
 * adds the two list tasks and starts it on a TaskDispatcher. On success the listener reads both
 * lists from the result event. If book info is requested, it takes it from the cache list or,
 * failing that, looks it up in the download history on a pool thread before reporting success on
 * the main thread. When the loader creates the dispatcher itself, the loader is the flow callback
 * and forwards flow failures as load failures.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.user.api.IDownLoadHistoryService;

import java.util.List;

public class LocalChaptersLoader implements FlowCallback {
    /**
     * When true, success also carries a BookInfo; the two-argument constructor sets it to false.
     */
    public final boolean fetchBookInfo;
    public final BookChapterInfo taskParams;
    public final LoadLocalChaptersCallback loadCallback;

    public LocalChaptersLoader(BookChapterInfo taskParams, LoadLocalChaptersCallback loadCallback) {
        this(false, taskParams, loadCallback);
    }

    public LocalChaptersLoader(boolean fetchBookInfo, BookChapterInfo taskParams,
            LoadLocalChaptersCallback loadCallback) {
        this.fetchBookInfo = fetchBookInfo;
        this.taskParams = taskParams;
        this.loadCallback = loadCallback;
    }

    public void loadOfflineChapters(TaskDispatcher iCommonParams) {
        BookChapterInfo bookChapterInfo = this.taskParams;
        // Null params or a blank book id end the call with no callback at all.
        if (bookChapterInfo == null || StringUtils4.isBlank(bookChapterInfo.getBookId())) {
            AppLog2.e("Content_BDetail_LoadLocalChaptersTask", "loadOfflineChapters, localTaskParams or bookId is null");
            return;
        }
        BookIdValidFilter bookIdValidFilter = new BookIdValidFilter();
        if (iCommonParams == null) {
            // With no dispatcher from the caller, one is created with this loader as its flow
            // callback.
            iCommonParams = new TaskDispatcher(this);
        }
        ConcurrentFlowTask parallelTask = new ConcurrentFlowTask("loadOfflineChapters", iCommonParams, taskParams,
            new LoadLocalChaptersTask(this.loadCallback, this.fetchBookInfo, iCommonParams));

        // Both list tasks run in MAIN mode and share the same params and the same
        // BookIdValidFilter instance.
        parallelTask.addTask(
            new LoadDownloadChapterListTask(parallelTask, this.taskParams, DispatchMode.MAIN, bookIdValidFilter));
        parallelTask
            .addTask(new LoadCacheChapterListTask(parallelTask, this.taskParams, DispatchMode.MAIN, bookIdValidFilter));
        iCommonParams.addTask(parallelTask).start();
    }

    @Override
    public void onFlowCompleted() {
        AppLog2.i("Content_BDetail_LoadLocalChaptersTask", "onFlowCompleted");
    }

    @Override
    public void onFlowFailed(String errCode, String errMsg) {
        AppLog2.i("Content_BDetail_LoadLocalChaptersTask", "onFlowFailed");
        LoadLocalChaptersCallback loadLocalChaptersCallback = this.loadCallback;
        if (loadLocalChaptersCallback != null) {
            loadLocalChaptersCallback.onLoadLocalChaptersFail(errCode, errMsg);
        }
    }

    public interface LoadLocalChaptersCallback {
        void onLoadLocalChaptersFail(String errCode, String errMsg);

        void onLoadLocalChaptersSuccess(BookInfo bookInfo, List<CacheInfo> cacheInfoList, List<BookChapter> chapterList);
    }

    public static class LoadLocalChaptersTask extends FlowListenerAdapter<BookChapterInfo> {
        public final LoadLocalChaptersCallback callback;
        /**
         * Book info for the latest success; queryBookAndNotify writes it on a pool thread and
         * notifySuccess reads it on the main thread.
         */
        public BookInfo bookInfo;
        public final boolean fetchBookInfo;
        public final TaskDispatcher flowParams;

        public LoadLocalChaptersTask(LoadLocalChaptersCallback loadLocalChaptersCallback, boolean fetchBookInfo,
                TaskDispatcher commonTaskParams) {
            this.callback = loadLocalChaptersCallback;
            this.fetchBookInfo = fetchBookInfo;
            this.flowParams = commonTaskParams;
        }

        private void submitBookInfoQuery(@NonNull String bookId, List<CacheInfo> cacheInfo,
                List<BookChapter> bookChapter) {
            ThreadPoolUtil.submit(() -> this.queryBookAndNotify(bookId, cacheInfo, bookChapter));
        }

        private void queryBookAndNotify(String bookId, List cacheInfo, List bookChapter) {
            IDownLoadHistoryService downloadHistoryService =
                ComponentManager.getService(IDownLoadHistoryService.class);
            if (null != downloadHistoryService) {
                // Without the service, bookInfo stays null from the failed cache lookup, and
                // success is still reported.
                this.bookInfo = downloadHistoryService.queryDownloadBookById(bookId);
            }
            // The callback is posted to the main thread even though the query ran on a pool
            // thread.
            ThreadPoolUtil.postToMain(() -> this.notifySuccess(cacheInfo, bookChapter));
        }

        private void notifySuccess(List cacheInfo, List bookChapter) {
            this.callback.onLoadLocalChaptersSuccess(this.bookInfo, cacheInfo, bookChapter);
        }

        @Override
        public boolean accept(BookChapterInfo localChapterInfo) {
            return null != localChapterInfo && StringUtils4.isNotBlank(localChapterInfo.getBookId());
        }

        @Override
        public void handleFlowFailed(@NonNull FlowTask taskGroup, String flowClineFlag, BookChapterInfo params,
                ResultEvent resultEvent) {
            AppLog2.i("Content_BDetail_LoadLocalChaptersTask", "handleFlowFailed");
        }

        @Override
        public void handleFlowSucceed(@NonNull FlowTask taskGroup, String flowClineFlag, BookChapterInfo params,
                ResultEvent resultEvent) {
            AppLog2.i("Content_BDetail_LoadLocalChaptersTask", "handleFlowSucceed");
            TaskDispatcher commonTaskParams = this.flowParams;
            // A missing or canceled dispatcher drops the result without calling the callback.
            if (commonTaskParams == null || commonTaskParams.isCanceled()) {
                AppLog2.w("Content_BDetail_LoadLocalChaptersTask", "handleFlowSucceed: cancel");
                return;
            }
            if (null == this.callback || null == resultEvent) {
                AppLog2.e("Content_BDetail_LoadLocalChaptersTask",
                    "onFlowCompleted loadLocalChaptersCallback is null");
                return;
            }
            List cacheInfo = resultEvent.getObjToList("cache_chapter_list", CacheInfo.class);
            List bookChapterInfo = resultEvent.getObjToList("local_download_chapter_list", BookChapter.class);
            BookInfo bookInfo = null;
            // With fetchBookInfo true and no book info in the cache list, the query is sent
            // off-thread and this returns, so the callback fires later from notifySuccess; with
            // fetchBookInfo false, the callback gets null book info straight away.
            if (this.fetchBookInfo) {
                this.bookInfo = AudioBeanConvertUtil.getBookInfoFromCacheInfo(cacheInfo);
                if (this.bookInfo == null) {
                    submitBookInfoQuery(params.getBookId(), cacheInfo, bookChapterInfo);
                    return;
                }
                bookInfo = this.bookInfo;
            }
            this.callback.onLoadLocalChaptersSuccess(bookInfo, cacheInfo, bookChapterInfo);
        }
    }
}
