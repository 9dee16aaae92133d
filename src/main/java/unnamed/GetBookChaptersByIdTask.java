/*
 * Loads one page of up to 30 chapters around a given chapter ID as a flow task. doTask validates
 * the request, builds a GetBookChaptersByIdEvent and hands it to chapterLoader with a
 * ChapterLoadCallback. The callback finds the target's chapterIndex, works out the start of its
 * 30-chapter page, cuts that page from the returned list, sets next and previous page flags, and
 * reports through notifyFlowFinished. Parameter errors end through notifyFlowFailed, while errors
 * reaching onLoadError also end through notifyFlowFinished with an error code.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.Collections;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class GetBookChaptersByIdTask extends AbstractFlowTask<ChapterListRequest> {

    private static final String TAG = "Content_BDetail_GetBookChaptersByIdTask";

    public final ChapterInfoLoader chapterLoader = new ChapterInfoLoader();

    public GetBookChaptersByIdTask(@NonNull TaskContext taskContext, @NonNull ChapterListRequest request,
        DispatchMode threadType, TaskFlowListener<ChapterListRequest> listener) {
        super(taskContext, request, threadType, listener);
    }

    @Override
    public void doTask(@NonNull ChapterListRequest request) {
        Logger.i(TAG, "doTask");
        BookBriefInfo bookInfo = request.getBookInfo();
        // Rejects a missing book, a blank book or chapter ID, or a non-positive chapter sum before
        // any request is made.
        if (bookInfo == null || StringUtils.isBlank(bookInfo.getBookId()) || StringUtils.isBlank(
            request.getChapterId()) || bookInfo.getSum() <= 0) {
            Logger.w(TAG, "doTask, params error");
            notifyFlowFailed(new ResultEvent.Builder().setResultCode(String.valueOf(40020716))
                .setDesc("params error").build());
            return;
        }

        GetBookChaptersByIdEvent bookChaptersEvent = new GetBookChaptersByIdEvent();
        bookChaptersEvent.setBookId(bookInfo.getBookId());
        bookChaptersEvent.setChapterId(request.getChapterId());
        // Asks for pageSize chapters on each side of the target; the page cut later is fixed at
        // 30, whatever pageSize is.
        bookChaptersEvent.setCountNext(request.getPageSize());
        bookChaptersEvent.setCountPrevious(request.getPageSize());
        bookChaptersEvent.setSum(bookInfo.getSum());
        bookChaptersEvent.setSort(request.getSort());
        bookChaptersEvent.setStartTs(TimeUtils5.getLocalSystemCurrentTimeStr());

        ChapterLoadCallback callback = new ChapterLoadCallback(StringUtils.isEqual(request.getSort(),
            GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort()), request.getChapterId(), bookChaptersEvent);
        chapterLoader.loadChapterInfo(bookChaptersEvent, callback, true);
    }

    @Override
    public String getType() {
        return TAG;
    }

    /**
     * Both helpers end the flow with notifyFlowFinished, so a load error is finished, not failed;
     * the error travels in the result event's code and description.
     */
    public static void deliverSuccess(GetBookChaptersByIdTask task, ResultEvent data) {
        task.notifyFlowFinished(data);
    }

    public static void deliverFailure(GetBookChaptersByIdTask task, ResultEvent data) {
        task.notifyFlowFinished(data);
    }

    /**
     * Inner class so it can report through the enclosing task; bookChaptersEvent is the event
     * built in doTask and is echoed back in every result.
     */
    public class ChapterLoadCallback
            implements ChapterLoader.ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> {
        public final boolean ascending;

        public final String chapterId;

        public GetBookChaptersByIdEvent bookChaptersEvent;

        public ChapterLoadCallback(boolean ascending, @NonNull String chapterId,
                GetBookChaptersByIdEvent bookChaptersEvent) {
            this.ascending = ascending;
            this.chapterId = chapterId;
            this.bookChaptersEvent = bookChaptersEvent;
        }

        /**
         * Returns the chapterIndex field of the first non-null chapter whose ID equals chapterId,
         * not its list position, or -1 when none matches.
         */
        private int findTargetChapterIndex(@NonNull List<ChapterInfo> chapters) {
            int targetChapterIndex = -1;
            for (ChapterInfo chapterInfo : chapters) {
                if (chapterInfo == null) {
                    Logger.e(TAG, "onLoadCallback: get targetChapterIndex error, chapterInfo is null");
                    continue;
                }
                if (StringUtils.isEqual(chapterId, chapterInfo.getChapterId())) {
                    targetChapterIndex = chapterInfo.getChapterIndex();
                    break;
                }
            }
            return targetChapterIndex;
        }

        /**
         * Indices are treated as 1-based in pages of 30: index 45 gives (44 / 30) * 30 + 1 = 31,
         * index 30 gives 1, index 31 gives 31.
         */
        private int calcPageStart(int index) {
            int pageSize = 30;
            return (index - 1) / pageSize * pageSize + 1;
        }

        private GetBookChaptersResp buildResp(@NonNull GetBookChaptersByIdEvent bookChaptersEvent,
                @NonNull List<ChapterInfo> chapters) {
            GetBookChaptersResp resp = new GetBookChaptersResp();
            resp.setChapters(chapters);

            // The list is non-empty here because getTargetChapterList returns null for an empty
            // page, so first and last elements exist.
            ChapterInfo lastChapterInfo = CollectionUtils.getListElement(chapters, chapters.size() - 1);
            ChapterInfo firstChapterInfo = CollectionUtils.getListElement(chapters, 0);
            if (StringUtils.isEqualIgnoreCase(bookChaptersEvent.getSort(),
                GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort())) {
                // Ascending: a last chapter with indexFlag 2 means no next page and a first
                // chapter with indexFlag 1 means no previous page; the descending branch swaps the
                // two flag values.
                resp.setHasNextPage(lastChapterInfo.getIndexFlag()
                    != 2 ? GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()
                        : GetBookChaptersResp.NextFlag.NOT_NEXT.getHasNext());
                resp.setHasPreviousPage(
                    firstChapterInfo.getIndexFlag() != 1
                        ? GetBookChaptersResp.PreviousFlag.HAS_PREVIOUS.getHasPrevious()
                        : GetBookChaptersResp.PreviousFlag.NOT_PREVIOUS.getHasPrevious());
            } else {
                resp.setHasNextPage(lastChapterInfo.getIndexFlag()
                    != 1 ? GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()
                        : GetBookChaptersResp.NextFlag.NOT_NEXT.getHasNext());
                resp.setHasPreviousPage(
                    firstChapterInfo.getIndexFlag() != 2
                        ? GetBookChaptersResp.PreviousFlag.HAS_PREVIOUS.getHasPrevious()
                        : GetBookChaptersResp.PreviousFlag.NOT_PREVIOUS.getHasPrevious());
            }
            return resp;
        }

        /**
         * Counts list positions up to the chapter whose chapterIndex equals pageStart; with
         * chapters numbered 25 to 60 and pageStart 31 the result is 6. If none matches, the loop
         * runs to the end. Null entries subtract one, and a negative result is rejected by the
         * caller.
         */
        private int findOffset(List<ChapterInfo> chapters, int pageStart) {
            int offset = 0;
            for (ChapterInfo chapter : chapters) {
                if (chapter == null) {
                    Logger.e(TAG, "onLoadCallback: get offset error, chapter is null");
                    offset--;
                    continue;
                }
                if (pageStart == chapter.getChapterIndex()) {
                    break;
                }
                offset++;
            }
            return offset;
        }

        private List<ChapterInfo> getTargetChapterList(@NonNull List<ChapterInfo> chapters, int offset) {
            int listOffset = offset;
            // Takes at most 30 chapters from offset: with 50 chapters and offset 6 that is
            // positions 6 to 35; with 20 chapters it is 6 to 19.
            int toIndex = Math.min(listOffset + 30, chapters.size());
            List<ChapterInfo> targetChapterList = CollectionUtils.getSubList(chapters, listOffset, toIndex);
            if (CollectionUtils.isEmpty(targetChapterList)) {
                Logger.e(TAG, "getTargetChapterList: targetChapterList is empty");
                return null;
            }

            // Restores descending display order after the ascending sort done in onLoadCallback.
            if (!ascending) {
                Collections.reverse(targetChapterList);
            }
            return targetChapterList;
        }

        @Override
        public void onLoadCallback(GetBookChaptersByIdEvent bookChaptersEvent, GetBookChaptersByIdResp chapterListResp) {
            // 降序请求时先按自然顺序排序
            List<ChapterInfo> chapters = chapterListResp.getChapters();
            // Sorting first lets findOffset count forward to the page start; getTargetChapterList
            // reverses the page afterwards.
            if (!ascending) {
                Collections.sort(chapters);
            }
            // 查找目标章节的chapterIndex
            int targetChapterIndex = findTargetChapterIndex(chapters);
            // Each of the three checks below ends the load through onLoadError with
            // ERROR_CONTENT_EMPTY.
            if (targetChapterIndex == -1) {
                onLoadError(bookChaptersEvent, ChapterLoader.ERROR_CONTENT_EMPTY, "content in resp is null");
                return;
            }
            // 算出目标章节所在页的起始章节在列表中的偏移量
            int offset = findOffset(chapters, calcPageStart(targetChapterIndex));
            if (offset <= -1) {
                onLoadError(bookChaptersEvent, ChapterLoader.ERROR_CONTENT_EMPTY, "content in resp is null");
                return;
            }
            // 最终要展示的章节列表
            List<ChapterInfo> targetChapterList = getTargetChapterList(chapters, offset);

            if (targetChapterList == null) {
                onLoadError(bookChaptersEvent, ChapterLoader.ERROR_CONTENT_EMPTY, "content in resp is null");
                return;
            }
            GetBookChaptersResp bookChaptersResp = buildResp(bookChaptersEvent, targetChapterList);

            // The result pairs the trimmed page response with the event captured at construction,
            // not the callback parameter.
            deliverSuccess(GetBookChaptersByIdTask.this, new ResultEvent.Builder().put("BookChaptersResp",
                bookChaptersResp).put("book_chapters_event", this.bookChaptersEvent).build());
        }

        @Override
        public void onLoadError(GetBookChaptersByIdEvent bookChaptersEvent, String errorCode, String errorMsg) {
            Logger.e(TAG, "onLoadError: errCode = " + errorCode + ", errMsg = " + errorMsg);
            // Failures still carry the request event, plus the error code both as result code and
            // under book_chapters_resp_error_code.
            deliverFailure(GetBookChaptersByIdTask.this, new ResultEvent.Builder().setResultCode(errorCode)
                .setDesc(errorMsg).put("book_chapters_event", this.bookChaptersEvent).put("book_chapters_resp_error_code",
                errorCode).build());
        }
    }
}
