/*
 * Starts a background download of a book and relays the outcome to a chapter-order callback.
 * download filters out null books, book types other than "1", and chapters already complete in the
 * e-book cache, then hands a BookDownloadRequest to the download service found through
 * ComponentManager. The service reports back through BookDownloadListener, which records the
 * finished task and the file path on the book, so a later startToOrder call can pass that task on.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;

public class BookDownloadHelper {

    /**
     * Adapter from the download service's OrderCallback2 to ChapterOrderCallback; a null callback
     * makes each relay a no-op.
     */
    public static class BookDownloadListener implements OrderCallback2 {

        /**
         * Held weakly so a pending download does not keep the activity alive; getFragmentActivity
         * returns null once it is collected.
         */
        public WeakReference<FragmentActivity> activityRef;

        public BookInfo bookInfo;

        public ChapterOrderCallback callback;

        /**
         * Null until onCompleted runs, so startToOrder before completion passes null as the task.
         */
        public BookDownloadInfo2 task;

        public BookDownloadListener(BookInfo book, FragmentActivity activity, ChapterOrderCallback callback) {
            this.bookInfo = book;
            this.callback = callback;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public FragmentActivity getFragmentActivity() {
            return activityRef.get();
        }

        @Override
        public boolean isNeedLogin() {
            // Always true, so the service is told this download needs a logged-in user.
            return true;
        }

        @Override
        public void onCompleted(BookDownloadInfo2 task) {
            this.task = task;
            Logger.info("Content_BDetail_DoBookDownloadHelper", "onCompleted");
            if (task != null) {
                BookInfo book = this.bookInfo;
                if (book != null) {
                    // Points the shared BookInfo at the downloaded file, visible to anyone else
                    // holding that object.
                    book.setPath(task.getFilePath());
                }
            }
            ChapterOrderCallback chapterOrderCallback = this.callback;
            if (chapterOrderCallback != null) {
                chapterOrderCallback.onCompleted(task);
            }
        }

        @Override
        public void onException(BookDownloadInfo2 info) {
            Logger.info("Content_BDetail_DoBookDownloadHelper", "onException");
            ChapterOrderCallback chapterOrderCallback = this.callback;
            if (chapterOrderCallback != null) {
                chapterOrderCallback.onException(info);
            }
        }

        @Override
        public void onPending(BookDownloadInfo2 info) {
        }

        @Override
        public void onProgress(BookDownloadInfo2 task) {
            Logger.info("Content_BDetail_DoBookDownloadHelper", "download progress" + task.getProgress());
        }

        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            Logger.info("Content_BDetail_DoBookDownloadHelper", "startToOrder");
            ChapterOrderCallback chapterOrderCallback = this.callback;
            if (chapterOrderCallback != null) {
                chapterOrderCallback.startToOrder(bookInfo, chapterInfo, this.task);
            }
        }
    }

    /**
     * A chapter is downloaded ahead only when it is named and its file is not yet fully in the
     * e-book cache.
     */
    public static boolean isStartDownload(BookInfo bookInfo, ChapterInfo chapterInfo) {
        if (bookInfo == null || chapterInfo == null || StringUtils.isEmpty(chapterInfo.getChapterId())) {
            return false;
        }
        return !EBookCacheUtils.isCacheComplete(bookInfo.getBookId(), chapterInfo.getChapterId(), bookInfo.isWholeEPub());
    }

    public void download(BookInfo bookInfo, ChapterInfo chapterInfo, FragmentActivity activity, ChapterOrderCallback callback) {
        if (bookInfo == null) {
            Logger.error("Content_BDetail_DoBookDownloadHelper", "download, bookInfo is null");
        } else if (!StringUtils.isEqual("1", bookInfo.getBookType())) {
            Logger.error("Content_BDetail_DoBookDownloadHelper", "download, bookInfo is not eBook");
        } else {
            boolean startDownload = isStartDownload(bookInfo, chapterInfo);
            Logger.info("Content_BDetail_DoBookDownloadHelper", "download isStartDownload:" + startDownload);
            if (startDownload) {
                IBookDownloadLogicService service = ComponentManager.getService(IBookDownloadLogicService.class);
                // With no registered service the request is skipped without a log, and the
                // callback never hears of it.
                if (service != null) {
                    service.startDownloadLogic(new BookDownloadRequest(bookInfo.getBookId(), V011AndV016EventBase.EntryPoint.BOOK_DETAIL, new BookDownloadListener(bookInfo, activity, callback)));
                }
                return;
            }
            Logger.info("Content_BDetail_DoBookDownloadHelper", "download notNeed startDownload");
        }
    }
}
