/*
 * Issues the getRelevance search request for a keyword event. getRelevanceAsync drops null events
 * after a warning and otherwise hands the event to the inherited send. send uses the
 * GetRelevanceRequest2 converter built by createHttpTask to fill parameters and parse the reply.
 */
package unnamed;

import com.huawei.reader.http.event.GetRelevanceEvent;
import com.huawei.reader.http.response.GetRelevanceResp;

public class GetRelevanceRequest extends BaseRequest2<GetRelevanceEvent, GetRelevanceResp> {
    /**
     * Serves both as the log tag and in the null-event warning.
     */
    public static final String REQUEST_NAME = "Request_GetRelevanceReq";

    /**
     * GetRelevanceRequest
     *
     * @param eventListener InnerEventListener
     */
    public GetRelevanceRequest(InnerEventListener eventListener) {
        super(eventListener);
    }

    /**
     * getRelevanceAsync
     *
     * @param event GetRelevanceEvent
     */
    public void getRelevanceAsync(GetRelevanceEvent event) {
        if (event == null) {
            AppLog2.w(REQUEST_NAME, "getRelevanceAsync event is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }

    @Override
    public EventRespConverter createHttpTask() {
        // Each call creates a new converter of the getRelevance interface.
        return new GetRelevanceRequest2();
    }


}
