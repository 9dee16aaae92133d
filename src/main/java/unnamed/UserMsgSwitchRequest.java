/*
 * Builds and sends a request that updates a user's message-switch setting. The base class uses
 * createHttpTask to get the converter for the event and response types and getLogTag for logging.
 */
package unnamed;

import com.huawei.reader.http.event.UpdateUserMsgSwitchEvent;
import com.huawei.reader.http.response.UpdateUserMsgSwitchResp;

public class UserMsgSwitchRequest extends BaseRequest2<UpdateUserMsgSwitchEvent, UpdateUserMsgSwitchResp> {
    public static final String REQUEST_TAG = "Request_UpdateUserMsgSwitchReq";

    public UserMsgSwitchRequest(InnerEventListener<UpdateUserMsgSwitchEvent, UpdateUserMsgSwitchResp> innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public EventRespConverter<UpdateUserMsgSwitchEvent, UpdateUserMsgSwitchResp, HttpRequest2, String> createHttpTask() {
        // A new converter is returned on each call.
        return new UpdateUserMsgSwitchRequest();
    }

    public void updateUserMsgSwitch(UpdateUserMsgSwitchEvent updateUserMsgSwitchData) {

        // A null event is logged as a warning and dropped; nothing is sent and the listener is not
        // called.
        if (updateUserMsgSwitchData == null) {
            AppLog2.w(REQUEST_TAG, "UpdateUserMsgSwitchEvent is null");
            return;
        }
        send(updateUserMsgSwitchData);
    }

    @Override
    public String getLogTag() {
        return REQUEST_TAG;
    }
}
