/*
 * Loads every chapter of one book by requesting pages of 1000 in ascending order and collecting
 * them into one list. startTask submits the task to a thread pool, and run sends the first request
 * at offset 0. Each response is handled by a fresh ChapterListListener, which appends the page and
 * then either requests the next page with the same event or, on the last page, hands the whole
 * list to the callback. Any error, including an empty page, goes to the callback's onError
 * instead. The chapters list is shared state that every page appends to.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ChapterListTask implements Runnable {

    public String bookId;
    /**
     * Grows across all pages, and the same list instance is passed to onSuccess.
     */
    public List<ChapterInfo> chapters = new ArrayList<>();
    public ChapterListCallback callback;

    public class ChapterListListener implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {
        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
            List<ChapterInfo> responseChapters = resp.getChapters();

            // An empty page ends the task through onError.
            if (CollectionUtils.isNotEmpty(responseChapters)) {
                for (ChapterInfo chapter : responseChapters) {
                    if (chapter != null) {
                        // Null entries are logged and skipped, so the final list can be shorter
                        // than the server's total.
                        getChapters(ChapterListTask.this).add(chapter);
                    } else {
                        AppLog2.e("Purchase_PurchaseGetAllChaptersTask", "PurchaseGetChapterCallBackListener error chapterInfo is null");
                    }
                }
            } else {
                AppLog2.e("Purchase_PurchaseGetAllChaptersTask", "chapterInfo chapters is null");
                onError(event, "50020301", "chapterInfo chapters is null");
                return;
            }

            // The next offset follows the entries returned so far. For 2500 chapters the
            // requests use offsets 0, 1000 and 2000. The same event object is reused for each
            // page.
            if (resp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()) {
                event.setOffset(event.getOffset() + responseChapters.size());
                event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
                event.setCount(1000);
                new BookChaptersRequest(new ChapterListListener()).getChapterInfoAsync(event);
            } else {
                notifyCallback(ChapterListTask.this);
            }
        }

        @Override
        public void onError(GetBookChaptersEvent event, String resultCode, String resultDesc) {
            // The callback may be null, in which case the error is only logged.
            if (getCallback(ChapterListTask.this) != null) {
                getCallback(ChapterListTask.this).onError(resultCode, resultDesc);
            }

            AppLog2.e("Purchase_PurchaseGetAllChaptersTask", "getChapterList error, ErrorCode: " + resultCode);
        }
    }

    /**
     * Static accessors let the inner listener reach the outer task's fields.
     */
    public static ChapterListCallback getCallback(ChapterListTask task) {
        return task.callback;
    }

    public static List<ChapterInfo> getChapters(ChapterListTask task) {
        return task.chapters;
    }

    private void requestChapters() {
        GetBookChaptersEvent chapterListEvent = new GetBookChaptersEvent();
        chapterListEvent.setBookId(bookId);
        chapterListEvent.setOffset(0);
        chapterListEvent.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        chapterListEvent.setCount(1000);
        new BookChaptersRequest(new ChapterListListener()).getChapterInfoAsync(chapterListEvent);
    }

    private void deliverResult() {
        if (callback != null) {
            callback.onSuccess(chapters);
        } else {
            AppLog2.e("Purchase_PurchaseGetAllChaptersTask", "PurchaseGetAllChaptersCallback is null");
        }
    }

    /**
     * Runs on the thread that delivered the last page response, not necessarily the thread that
     * started the task.
     */
    public static void notifyCallback(ChapterListTask task) {
        task.deliverResult();
    }

    public ChapterListTask(String bookId, ChapterListCallback callback) {
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public void run() {
        requestChapters();
    }

    public void startTask() {
        ThreadPoolUtil.submit(this);
    }

    public interface ChapterListCallback {
        void onSuccess(List<ChapterInfo> chapters);

        void onError(String resultCode, String resultDesc);
    }
}
