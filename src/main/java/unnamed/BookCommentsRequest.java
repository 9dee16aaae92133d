/*
 * Sends a GetBookCommentsEvent through BaseRequest2, using BookCommentsParser to convert the
 * response. A null event is logged and dropped, and the listener gets no callback.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.hvi.ability.component.log.Logger;

public class BookCommentsRequest extends BaseRequest2 {
    public static final String REQUEST_NAME = "Request_GetCommentsReq";

    public BookCommentsRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new BookCommentsParser();
    }

    public void getCommentsAsync(GetBookCommentsEvent getBookCommentsEvent) {
        if (getBookCommentsEvent == null) {
            Logger.w(REQUEST_NAME, "GetCommentsEvent is null");
        } else {
            send(getBookCommentsEvent);
        }
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }
}
