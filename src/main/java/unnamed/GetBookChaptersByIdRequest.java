/*
 * Sends a request for specific chapters of a book through the base request class, after checking
 * that the event exists and names a book.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;

/**
 * 获取指定章节信息请求类
 *
 */
public class GetBookChaptersByIdRequest extends BaseRequest2<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> {
    public static final String TAG21 = "Request_GetBookChaptersByIdReq";

    public GetBookChaptersByIdRequest(InnerEventListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp> callBack) {
        super(callBack);
    }

    /**
     * 异步获取指定章节信息
     *
     * @param event 请求事件
     */
    public void getChapterInfoAsync(GetBookChaptersByIdEvent event) {
        // Uses true for showProgress, so this overload always asks for the progress display.
        getChapterInfoAsync(event, true);
    }

    /**
     * 异步获取指定章节信息
     *
     * @param event 请求事件
     * @param showProgress 是否显示进度条
     */
    public void getChapterInfoAsync(GetBookChaptersByIdEvent event, boolean showProgress) {
        // A null event and a blank book ID are each logged as an error and dropped, so nothing is
        // sent. The null check must run first because the book ID check reads from the event.
        if (event == null) {
            AppLog2.error5(TAG21, "getChapterInfoAsync GetBookChaptersByIdEvent is null!!!");
            return;
        }

        if (StringUtils4.isBlank(event.getBookId())) {
            AppLog2.error5(TAG21, "getChapterInfoAsync bookId is blank!!!");
            return;
        }

        send(event, showProgress);
    }

    /**
     * Each call returns a new converter object for the base class to use.
     */
    @Override
    public EventRespConverter<GetBookChaptersByIdEvent, GetBookChaptersByIdResp, HttpRequest2, String> createHttpTask() {
        return new GetBookChaptersByIdConverter();
    }

    @Override
    public String getLogTag() {
        return TAG21;
    }
}
