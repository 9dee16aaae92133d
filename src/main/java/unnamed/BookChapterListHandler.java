/*
 * Receives the result of a chapter-list flow and reports it to a BookChapterListListener. Both
 * callbacks stop quietly when the flow is null or canceled. A failure passes on the result code,
 * or "params error" when there is no result. A success checks the request and book, treats error
 * code 401102 as a failure, and builds chapter infos from downloaded and cached chapters. It
 * reports those local chapters, then merges them with the server chapters into one complete
 * response for onChapterList.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookChapterListHandler extends FlowListenerAdapter<ChapterListRequest> {

    /**
     * Checked by both callbacks before the listener is called. A null flow is treated the same as
     * a canceled one.
     */
    public final Cancelable3 flow;

    public final BookChapterListListener listener;

    /**
     * Passed unchanged to every onChapterList call so the listener can tell which source started
     * the load.
     */
    public final boolean fromLocal;

    public BookChapterListHandler(Cancelable3 flow, @NonNull BookChapterListListener listener, boolean fromLocal) {
        this.flow = flow;
        this.listener = listener;
        this.fromLocal = fromLocal;
    }

    @Override
    public void handleFlowFailed(@NonNull FlowTask flowTask, String taskId, ChapterListRequest chapterListRequest, ResultEvent resultEvent) {
        super.handleFlowFailed(flowTask, taskId, chapterListRequest, resultEvent);
        Cancelable3 flow = this.flow;
        // A null or canceled flow gets no listener callback at all, so a listener for a canceled
        // load hears nothing.
        if (flow == null || flow.isCanceled()) {
            Logger.w("Content_BDetail_BookChapterListHandler", "handleFlowFailed: canceled");
            return;
        }
        // Without a result event the listener is told with the generic parameter error.
        if (resultEvent != null) {
            Logger.e("Content_BDetail_BookChapterListHandler", "handleFlowFailed: errorCode = " + resultEvent.getResultCode() + ", errorMsg = " + resultEvent.getDesc());
            this.listener.onChapterFailed(resultEvent.getResultCode());
        } else {
            Logger.e("Content_BDetail_BookChapterListHandler", "handleFlowFailed: result is null");
            this.listener.onChapterFailed("params error");
        }
    }

    @Override
    public void handleFlowSucceed(@NonNull FlowTask flowTask, String taskId, ChapterListRequest chapterListRequest, ResultEvent resultEvent) {
        super.handleFlowSucceed(flowTask, taskId, chapterListRequest, resultEvent);
        Logger.i("Content_BDetail_BookChapterListHandler", "handleFlowSucceed: ready to generate player list ...");
        Cancelable3 flow = this.flow;
        if (flow == null || flow.isCanceled()) {
            Logger.w("Content_BDetail_BookChapterListHandler", "handleFlowSucceed: canceled");
            return;
        }
        // A missing result or request is reported with the same "params error" text that the
        // failure path uses.
        if (resultEvent == null || chapterListRequest == null) {
            Logger.e("Content_BDetail_BookChapterListHandler", "handleFlowSucceed: result or parameter is null");
            this.listener.onChapterFailed("params error");
            return;
        }
        BookBriefInfo bookInfo = chapterListRequest.getBookInfo();
        if (bookInfo == null) {
            Logger.e("Content_BDetail_BookChapterListHandler", "handleFlowSucceed: bookInfo is null");
            this.listener.onChapterFailed("params error");
            return;
        }
        // The server error code is stored in the result as a String under this key. Only 401102 is
        // checked here, and it is passed to the listener as the string "401102" instead of a
        // chapter list.
        if (StringUtils4.isEqual(resultEvent.getTargetObj("book_chapters_resp_error_code", String.class), String.valueOf(401102))) {
            Logger.e("Content_BDetail_BookChapterListHandler", "handleFlowSucceed: chapterId not exit");
            this.listener.onChapterFailed(String.valueOf(401102));
            return;
        }
        GetBookChaptersResp getBookChaptersResp = resultEvent.getTargetObj("BookChaptersResp", GetBookChaptersResp.class);
        List cacheChapters = resultEvent.getObjToList("cache_chapter_list", CacheInfo.class);
        List<BookChapter> localChapters = resultEvent.getObjToList("local_download_chapter_list", BookChapter.class);
        // Turns downloaded and cached chapters into ChapterInfo entries for this book's ID.
        List<ChapterInfo> localChapterInfos = ChapterLoadHelper.buildChapterInfoList(localChapters, cacheChapters, bookInfo.getBookId());
        // With no local chapters, the listener gets a null local list and the server response
        // exactly as received, which may be null.
        if (CollectionUtils.isEmpty(localChapterInfos)) {
            this.listener.onLocalChapterList(null);
            this.listener.onChapterList(getBookChaptersResp, this.fromLocal, resultEvent.getResultCode());
            return;
        }
        // Local chapters are reversed only when the request asks for the DESC sort value, so
        // onLocalChapterList sees them in the requested order.
        if (StringUtils4.isEqual(chapterListRequest.getSort(), GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort())) {
            Collections.reverse(localChapterInfos);
        }
        this.listener.onLocalChapterList(localChapterInfos);
        GetBookChaptersResp mergedResp = new GetBookChaptersResp();
        // The skip-list set orders entries by their natural ordering and drops any entry that
        // compares equal to one already present. Server chapters are added first, so for a chapter
        // found in both sources the server entry is kept, and the merged list follows the set's
        // ordering, not the reversal above.
        ConcurrentSkipListSet concurrentSkipListSet = new ConcurrentSkipListSet();
        if (getBookChaptersResp != null && CollectionUtils.isNotEmpty(getBookChaptersResp.getChapters())) {
            concurrentSkipListSet.addAll(getBookChaptersResp.getChapters());
        }
        concurrentSkipListSet.addAll(localChapterInfos);
        mergedResp.setChapters(new ArrayList(concurrentSkipListSet));
        // The merged list is treated as complete, so both paging flags say there is no further
        // page.
        mergedResp.setHasNextPage(GetBookChaptersResp.NextFlag.NOT_NEXT.getHasNext());
        mergedResp.setHasPreviousPage(GetBookChaptersResp.PreviousFlag.NOT_PREVIOUS.getHasPrevious());
        this.listener.onChapterList(mergedResp, this.fromLocal, resultEvent.getResultCode());
    }
}
