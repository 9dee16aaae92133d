/*
 * Sends a book-chapter request through BaseRequest2, with GetBookChaptersConverter turning the
 * event into an HTTP request and the reply into a response. Callers use getChapterInfoAsync, which
 * checks the event before handing it to send.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.hvi.ability.component.log.Logger;

public class BookChaptersRequest extends BaseRequest2<GetBookChaptersEvent, GetBookChaptersResp> {
    public static final String TAG = "Request_GetBookChaptersReq";

    public BookChaptersRequest(InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter<GetBookChaptersEvent, GetBookChaptersResp, HttpRequest2, String> createHttpTask() {
        // A new converter is created each time a task is built.
        return new GetBookChaptersConverter();
    }

    public void getChapterInfoAsync(GetBookChaptersEvent getChapterInfoEvent) {
        // Defaults isAddLogicServeInfo to true.
        getChapterInfoAsync(getChapterInfoEvent, true);
    }

    public void getChapterInfoAsync(GetBookChaptersEvent getChapterInfoEvent, boolean isAddLogicServeInfo) {
        Logger.i(TAG, "getChapterInfoAsync");
        // A null event or a blank book id is dropped with only a warning, and the callback is not
        // invoked for it.
        if (getChapterInfoEvent == null) {
            Logger.w(TAG, "getChapterInfoAsync getChapterInfoEvent is null!!!");
            return;
        }
        if (StringUtils.isBlank(getChapterInfoEvent.getBookId())) {
            Logger.w(TAG, "getChapterInfoAsync bookId is null!!!");
            return;
        }
        send(getChapterInfoEvent, isAddLogicServeInfo);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
