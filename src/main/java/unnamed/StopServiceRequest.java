/*
 * Request that sends a stop-service event through BaseRequest2, creating a StopServiceRequest2 as
 * its HTTP task and logging under its own tag.
 */
package unnamed;

import com.huawei.reader.http.event.StopServiceEvent;
import com.huawei.reader.http.response.StopServiceResp;

public class StopServiceRequest extends BaseRequest2<StopServiceEvent, StopServiceResp> {
    public static final String TAG = "Request_StopServiceReq";

    public StopServiceRequest(InnerEventListener<StopServiceEvent, StopServiceResp> innerEventListener) {
        super(innerEventListener);
    }

    @Override
    public EventRespConverter<StopServiceEvent, StopServiceResp, HttpRequest2, String> createHttpTask() {
        return new StopServiceRequest2();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public void stopService(StopServiceEvent stopServiceEvent) {
        // A null event is logged as a warning and dropped, so send never receives null.
        if (stopServiceEvent == null) {
            AppLog2.warn3(TAG, "stopService event is null");
            return;
        }
        send(stopServiceEvent);
    }
}
