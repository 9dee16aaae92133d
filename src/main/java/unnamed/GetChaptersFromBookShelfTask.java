/*
 * Loads a book's chapters asynchronously from the bookshelf chapter service, in ascending
 * chapter-index order, and hands them to a ChapterQueryCallback. doTask delegates to
 * queryChapterListFromShelf, which looks the service up through ServiceLoader and reports onFail
 * at once when it is absent. Otherwise the entities the service returns are converted with
 * AudioBeanConvertUtil. Success is posted to the main thread, while failure is reported directly
 * on whatever thread the service calls back on.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IBookshelfChapterService;
import com.huawei.reader.bookshelf.api.bean.BookshelfChapterEntity;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

public class GetChaptersFromBookShelfTask extends BaseTask {

    public ChapterQueryCallback callback;

    public String bookId;

    public GetChaptersFromBookShelfTask(@NonNull String bookId, @NonNull ChapterQueryCallback callback) {
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public String getTaskName() {
        return "Content_Audio_GetChaptersFromBookShelfTask";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doTask() {
        queryChapterListFromShelf();
    }

    public void queryChapterListFromShelf() {
        IBookshelfChapterService iAddToBookshelfService = ServiceLoader.getService(IBookshelfChapterService.class);
        // Without the service the callback is told the query failed.
        if (iAddToBookshelfService == null) {
            AppLog.e("Content_Audio_GetChaptersFromBookShelfTask",
                "queryChapterListFromShelf isInBookShelf iAddToBookshelfService is null");
            callback.onFail();
            return;
        }
        iAddToBookshelfService.queryAllByBookIdWithChapterIndexAsc(bookId, new ChapterCallbacks2.ChapterListCallback() {
            @Override
            public void onSuccess(List<BookshelfChapterEntity> list) {
                List<ChapterInfo> chapterInfos = AudioBeanConvertUtil.convert2ChapterInfoListFromBookShelf(list);
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceeded(chapterInfos);
                    }
                });
                AppLog.w("Content_Audio_GetChaptersFromBookShelfTask", "no chapterInfos");
            }

            @Override
            public void onFailure(String errorMsg) {
                callback.onFail();
                AppLog.e("Content_Audio_GetChaptersFromBookShelfTask",
                    "queryChapterListFromShelf onFailure no chapterInfos");
            }
        });
    }

    /**
     * Implementations must accept onFail on a thread other than the main one, since only
     * onSucceeded is posted to the main thread.
     */
    public interface ChapterQueryCallback {
        void onSucceeded(List<ChapterInfo> chapterInfos);

        void onFail();
    }
}
