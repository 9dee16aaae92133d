/*
 * Sends a set-user-data-rights event as a request, logged under REQUEST_NAME and converted by
 * SetUserDataRightsConverter. setUserDataRightsReq sends only when the event is present and a sid
 * is set.
 */
package unnamed;

import com.huawei.reader.http.event.SetUserDataRightsEvent;
import com.huawei.reader.http.response.SetUserDataRightsResp;

public class SetUserDataRightsRequest extends BaseRequest2<SetUserDataRightsEvent, SetUserDataRightsResp> {
    public static final String REQUEST_NAME = "Request_SetUserDataRightsReq";

    public SetUserDataRightsRequest(RequestCallback<SetUserDataRightsEvent, SetUserDataRightsResp> requestCallback) {
        super(requestCallback);
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new SetUserDataRightsConverter();
    }

    public void setUserDataRightsReq(SetUserDataRightsEvent event) {
        if (event == null) {
            AppLog2.w(REQUEST_NAME, "SetUserDataRightsEvent is null");
            return;
        }

        // If the sid is empty, the event is dropped without a log line and nothing is sent.
        String currentSid = HrRequestSdk.getCommonRequestConfig().getSid();
        if (StringUtils4.isNotEmpty(currentSid)) {
            send(event);
        }
    }
}
