package unnamed;

import com.huawei.reader.http.event.ReportEventEvent;
import com.huawei.reader.http.response.ReportEventResp;

/**
 * Sends a ReportEventEvent (such as the PPS_SRN conversion report) and converts the reply with
 * ReportEventConverter.
 */
public class ReportEventRequest extends BaseRequest2<ReportEventEvent, ReportEventResp> {
    public static final String REQUEST_NAME = "Request_ReportEventReq";

    public ReportEventRequest(InnerEventListener<ReportEventEvent, ReportEventResp> listener) {
        super(listener);
    }

    /**
     * A null event is only logged; nothing is sent.
     */
    public void reportEvent(ReportEventEvent event) {
        if (event == null) {
            AppLog2.w(REQUEST_NAME, "ReportEventEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter<ReportEventEvent, ReportEventResp, HttpRequest2, String> createHttpTask() {
        return new ReportEventConverter();
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }
}
