/*
 * Sends a stop-service check through the base request's send path. createHttpTask supplies
 * CheckStopServiceConverter to link the event, its response and the HTTP layer, and getLogTag
 * supplies TAG; checkStopService logs and drops a null event instead of sending it.
 */
package unnamed;

import com.huawei.reader.http.event.CheckStopServiceEvent;
import com.huawei.reader.http.response.CheckStopServiceResp;

public class CheckStopServiceRequest extends
        BaseRequest2<CheckStopServiceEvent, CheckStopServiceResp> {

    public static final String TAG = "Request_CheckStopServiceReq";

    public CheckStopServiceRequest(InnerEventListener<CheckStopServiceEvent, CheckStopServiceResp> listener) {
        super(listener);
    }

    public void checkStopService(CheckStopServiceEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG, "checkStopService event is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter<CheckStopServiceEvent, CheckStopServiceResp, HttpRequest2, String> createHttpTask() {
        return new CheckStopServiceConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
