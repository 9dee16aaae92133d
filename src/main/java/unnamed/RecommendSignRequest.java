/*
 * Sends recommendation operation events through the BaseRequest2 pipeline and decodes the replies
 * with RecommendSignParser. A null event is logged as a warning and never sent.
 */
package unnamed;

import com.huawei.reader.http.event.RecommendOperationEvent;

public class RecommendSignRequest extends BaseRequest2 {
    public static final String TAG14 = "Request_RecommendSignReq";

    public RecommendSignRequest(InnerEventListener innerhttpEventListener) {
        super(innerhttpEventListener);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new RecommendSignParser();
    }

    public void signRecommend(RecommendOperationEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG14, "RecommendOperationEvent is null.");
            return;
        }
        send(event, false);
    }

    @Override
    public String getLogTag() {
        return TAG14;
    }
}
