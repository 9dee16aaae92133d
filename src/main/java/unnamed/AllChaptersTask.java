/*
 * Fetches a book's whole chapter list in pages of 1000, sorted ascending, starting at offset.
 * doTask sends the first request, and each ChapterCallback response adds its non-null chapters to
 * the shared chapters list. If the response says another page exists, the callback reuses the
 * event for the next request; otherwise it calls onFinished, which hands the accumulated list to
 * callback. A request error or an empty page reports error code 50020301 instead.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 分页获取所有章节的异步任务
 */
public class AllChaptersTask extends BaseTask {
    /**
     * May be null; the finish and error paths each check it and only log when it is missing.
     */
    public ChapterListCallback2 callback;

    /**
     * Filled across all pages by the callback and never cleared, so running the same task twice
     * would append a second copy.
     */
    public List<ChapterInfo> chapters = new ArrayList<>();

    public String bookId;

    // 首次获取章节的起始位置
    public int offset;

    // 目录章节数合计
    public int chapterSum;

    public AllChaptersTask(String bookId, int chapterSum, int offset, ChapterListCallback2 chapterListCbs) {
        this.bookId = bookId;
        this.chapterSum = chapterSum;
        this.offset = offset;
        this.callback = chapterListCbs;
    }

    /**
     * Leaves offset at its default of 0, so paging starts from the first chapter.
     */
    public AllChaptersTask(String bookId, int chapterSum, ChapterListCallback2 chapterListCbs) {
        this.bookId = bookId;
        this.chapterSum = chapterSum;
        this.callback = chapterListCbs;
    }

    @Override
    public String getTaskName() {
        return "Bookshelf_Local_GetAllChaptersTask";
    }

    @Override
    public boolean isOffline() {
        return true;
    }

    @Override
    public void doTask() {
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookId);
        event.setOffset(offset);
        // 每次获取的章节数量
        event.setCount(1000);
        event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        // The request is asynchronous, so doTask returns before any page arrives; chapterSum is
        // only logged, not used to stop paging.
        new BookChaptersRequest(new ChapterCallback()).getChapterInfoAsync(event);
        AppLog2.info3("Bookshelf_Local_GetAllChaptersTask", "chapter sum :" + chapterSum);
    }

    @Override
    public void onFinished() {
        // Runs the base completion before delivering the list; reached only from the last page's
        // callback, never from doTask itself.
        super.onFinished();
        if (callback != null) {
            callback.onFinish(chapters);
        } else {
            AppLog2.error5("Bookshelf_Local_GetAllChaptersTask", "GetAllChaptersCallBack is null");
        }

    }

    public class ChapterCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
            // An empty or null page ends paging with an error, so no partial list replaces the
            // stored chapters.
            if (CollectionUtils.isEmpty(resp.getChapters())) {
                AppLog2.error5("Bookshelf_Local_GetAllChaptersTask", "chapterInfo is null");
                if (callback != null) {
                    callback.onError(50020301);
                }
                return;
            }
            // Null entries are skipped with a log, so the delivered list can be shorter than the
            // pages' sizes.
            for (ChapterInfo chapterInfo : resp.getChapters()) {
                if (chapterInfo == null) {
                    AppLog2.error5("Bookshelf_Local_GetAllChaptersTask",
                            "GetChapterCallBackListener error chapterInfo is null");
                    continue;
                }

                chapters.add(chapterInfo);
            }
            // 还有下一页时从本页之后的位置继续请求
            if (resp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()) {
                // Reuses the same event; the next page starts right after this page's entries.
                event.setOffset(event.getOffset() + resp.getChapters().size());
                event.setCount(1000);
                event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
                new BookChaptersRequest(new ChapterCallback()).getChapterInfoAsync(event);
            } else {
                // Any flag value other than HAS_NEXT ends paging and delivers everything gathered
                // so far.
                onFinished();
            }
        }

        @Override
        public void onError(GetBookChaptersEvent event, String errCode, String errMsg) {
            // onFinished is not called here, so the caller gets only onError and never sees the
            // chapters from earlier pages.
            AppLog2.error5("Bookshelf_Local_GetAllChaptersTask", "ErrorCode :" + errCode + ", ErrorMsg :" + errMsg);
            if (callback != null) {
                callback.onError(50020301);
            }
        }
    }
}
