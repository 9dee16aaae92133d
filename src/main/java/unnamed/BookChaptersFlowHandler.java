/*
 * Reports the outcome of a chapter-list flow as an analytics event. The failure and success
 * callbacks both run the parent's handling first, then log. They then pass the request and result
 * to one shared reporting method, with a flag that tells which callback ran. That method needs
 * both the book info from the request and the chapters event stored in the result under
 * "book_chapters_event". If the request, result, book info or event is null, it logs an error and
 * reports nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.maintenance.om101.OM101IfType;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;

public class BookChaptersFlowHandler extends FlowListenerAdapter<ChapterListRequest> {

    @Override
    public void handleFlowFailed(@NonNull FlowTask flow, String taskId, ChapterListRequest request, ResultEvent resultEvent) {
        super.handleFlowFailed(flow, taskId, request, resultEvent);
        AppLog2.debug3("Content_Audio_GetBookChaptersByIndexHandler", "handleFlowFailed()");
        reportChaptersResult(request, resultEvent, false);
    }

    @Override
    public void handleFlowSucceed(@NonNull FlowTask flow, String taskId, ChapterListRequest request, ResultEvent resultEvent) {
        super.handleFlowSucceed(flow, taskId, request, resultEvent);
        AppLog2.debug3("Content_Audio_GetBookChaptersByIndexHandler", "handleFlowSucceed()");
        reportChaptersResult(request, resultEvent, true);
    }

    /**
     * 上传分页获取章节结果
     *
     * @param request 请求
     * @param result  请求结果
     * @param success 是否成功
     */
    private void reportChaptersResult(ChapterListRequest request, ResultEvent result, boolean success) {
        if (result == null || request == null) {
            AppLog2.error5("Content_Audio_GetBookChaptersByIndexHandler", "handleFlowSucceed: result or parameter is null");
            return;
        }

        BookBriefInfo bookBriefInfo = request.getBookInfo();
        GetBookChaptersEvent chaptersEvent = result.getTargetObj("book_chapters_event", GetBookChaptersEvent.class);
        if (bookBriefInfo == null || chaptersEvent == null) {
            AppLog2.error5("Content_Audio_GetBookChaptersByIndexHandler", "handleFlowSucceed: bookInfo or chaptersEvent is null");
            return;
        }


        // A success is reported with the description "0". A failure carries the result code and
        // description joined by a colon, so code 500 with description "timeout" gives
        // "500:timeout".
        String resultDesc = "0";
        if (!success) {
            resultDesc = result.getResultCode() + ":" + result.getDesc();
        }

        // The URL passed is the reader content base URL with the event's interface type appended.
        // The last argument is true only when the book type equals "2".
        OM101AnalysisUtil.reportOM101Event(bookBriefInfo.getBookName(), bookBriefInfo.getBookId(), bookBriefInfo.getSpId(), chaptersEvent, resultDesc,
            OM101IfType.GET_CHAPTER.getIfType(), HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + chaptersEvent.getIfType(),
            StringUtils4.isEqual(bookBriefInfo.getBookType(), "2"));
    }
}
