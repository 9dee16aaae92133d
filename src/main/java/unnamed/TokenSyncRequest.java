package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.SyncPushTokenEvent;

/**
 * Sends the push token of the user to the server (SyncPushTokenRequest builds and parses it).
 */
public class TokenSyncRequest extends BaseRequest2 {
    public static final String TAG = "Request_SyncPushTokenReq";

    public TokenSyncRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new SyncPushTokenRequest();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * A null event is only logged; nothing is sent.
     */
    public void syncPushToken(SyncPushTokenEvent event) {
        if (event == null) {
            Logger.w(TAG, "syncPushTokenEvent is null");
            return;
        }
        send(event);
    }
}
