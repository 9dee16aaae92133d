package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.PushContentEvent;
import com.huawei.reader.http.response.PushContentResp;

/**
 * Pushes one book to a wearable through the user behaviour service (request built by
 * PushContentRequest); the answer reaches the callback.
 */
public class PushContentReq extends BaseRequest2<PushContentEvent, PushContentResp> {
    private static final String TAG = "Request_PushContentReq";

    public PushContentReq(RequestCallback<PushContentEvent, PushContentResp> callback) {
        super(callback);
    }

    @Override
    public EventRespConverter<PushContentEvent, PushContentResp, HttpRequest2, String> createHttpTask() {
        return new PushContentRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public void pushReqAsync(PushContentEvent event) {
        if (event == null) {
            Logger.w(TAG, "PushContentEvent is null");
            return;
        }
        send(event);
    }
}
