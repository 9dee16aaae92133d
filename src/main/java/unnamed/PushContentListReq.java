package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.PushContentListEvent;
import com.huawei.reader.http.response.PushContentListResp;

/**
 * Pushes a list of books to a wearable through the user behaviour service (request built by
 * PushContentRequest2); the answer reaches the callback.
 */
public class PushContentListReq extends BaseRequest2<PushContentListEvent, PushContentListResp> {
    private static final String TAG = "Request_PushContentListReq";

    public PushContentListReq(RequestCallback<PushContentListEvent, PushContentListResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter<PushContentListEvent, PushContentListResp, HttpRequest2, String> createHttpTask() {
        return new PushContentRequest2();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public void pushReqAsync(PushContentListEvent event) {
        if (event == null) {
            Logger.w(TAG, "PushContentListEvent is null");
            return;
        }
        send(event);
    }
}
