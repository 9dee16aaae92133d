/*
 * Fetches a book's chapter list asynchronously and hands the first chapter whose pay type is 1 to
 * a listener. The static entry creates a loader, stores the listener in it and sends one request.
 * The result arrives in the inner FirstChapterCallback, which reads the listener from that same
 * loader. Errors and empty chapter lists are only logged, so in those cases the listener hears
 * nothing.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 加载书籍的第一个章节
 */
public class FirstChapterLoader {

    /**
     * Set by loadFirstChapter before the request is sent, and read by the callback when the result
     * arrives.
     */
    public ChapterLoadListener listener;

    /**
     * 获取书籍中第一个付费类型为1的章节
     *
     * @param bookId   书Id
     * @param listener 回调
     */
    public static void loadFirstChapter(String bookId, ChapterLoadListener listener) {
        FirstChapterLoader loader = new FirstChapterLoader();
        loader.setListener(listener);
        loader.requestFirstChapter(bookId);
    }

    private void setListener(ChapterLoadListener listener) {
        this.listener = listener;
    }

    private void requestFirstChapter(String bookId) {
        GetBookChaptersEvent getBookChaptersEvent = new GetBookChaptersEvent();
        getBookChaptersEvent.setBookId(bookId);
        getBookChaptersEvent.setOffset(0);
        // Offset 0, count 1000 and ascending order mean only the first 1000 chapters from the
        // start are searched; a matching chapter past that is not found.
        getBookChaptersEvent.setCount(1000);
        getBookChaptersEvent.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        BookChaptersRequest getBookChaptersRequest = new BookChaptersRequest(new FirstChapterCallback());
        getBookChaptersRequest.getChapterInfoAsync(getBookChaptersEvent);
    }

    public interface ChapterLoadListener {
        /**
         * 加载成功
         *
         * @param chapterInfo 章信息
         */
        void onSuccess(ChapterInfo chapterInfo);
    }

    public class FirstChapterCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {
        public FirstChapterCallback() {
        }

        @Override
        public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
            Logger.e("Purchase_GetBookChaptersHelper", "load fist chapter error, ErrorCode: " + errorCode
                    + ", ErrorMsg: " + errorMsg);
        }

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp result) {
            List<ChapterInfo> chapterInfos = CollectionUtils.getNonNullList(result.getChapters());
            if (chapterInfos.size() <= 0) {
                Logger.e("Purchase_GetBookChaptersHelper", "chapterInfos size is null");
                return;
            }
            // The loop stops at the first match, so onSuccess fires at most once; if no chapter
            // has pay type 1 it is never called.
            for (ChapterInfo info : chapterInfos) {
                if (1 != info.getChapterPayType()) {
                    continue;
                }
                if (listener != null) {
                    listener.onSuccess(info);
                }
                break;
            }
        }
    }
}
