package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;

/**
 * Asks the server for the user's right to one book.
 */
public class UserRightRequester extends BaseRequest2<GetUserBookRightEvent, GetUserBookRightResp> {
    public static final String TAG = "Request_GetUserBookRightReq";

    public UserRightRequester(InnerEventListener<GetUserBookRightEvent, GetUserBookRightResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<GetUserBookRightEvent, GetUserBookRightResp, HttpRequest2, String> createHttpTask() {
        return new UserBookRightConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * A null event is only logged; nothing is sent.
     */
    public void getUserBookRightAsync(GetUserBookRightEvent event) {
        if (event == null) {
            Logger.e(TAG, "GetUserBookRightEvent is null.");
            return;
        }
        send(event);
    }
}
