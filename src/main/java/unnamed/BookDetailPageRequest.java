/*
 * Issues the book-detail-page request through the shared base request, which converts events with
 * BookDetailPageConverter and tags its logs with TAG; a null event is logged and dropped instead
 * of sent.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.hvi.ability.component.log.Logger;

public class BookDetailPageRequest extends BaseRequest2<GetBookDetailPageEvent, GetBookDetailPageResp> {

    public static final String TAG = "Request_GetBookDetailPageReq";

    public BookDetailPageRequest(RequestCallback<GetBookDetailPageEvent, GetBookDetailPageResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter<GetBookDetailPageEvent, GetBookDetailPageResp, HttpRequest2, String> createHttpTask() {
        return new BookDetailPageConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * isNeedCache goes to send unchanged, so whether a cached reply may be used is decided there.
     */
    public void getBookDetailPage(GetBookDetailPageEvent event, boolean isNeedCache) {
        if (event == null) {
            Logger.warn(TAG, "getBookDetailPageEvent is null.");
        } else {
            send(event, isNeedCache);
        }
    }
}
