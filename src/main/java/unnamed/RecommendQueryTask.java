package unnamed;

import com.huawei.reader.http.event.RecommendOperationEvent;
import com.huawei.reader.http.response.RecommendQueryResp;

/**
 * Queries the user's consent records from the consent service (cs.user.client.query, built and parsed by
 * {@link RecommendQueryRequest}); the sibling of {@link RecommendSignRequest}, which signs them.
 */
public class RecommendQueryTask extends BaseRequest2<RecommendOperationEvent, RecommendQueryResp> {
    public static final String TAG = "Request_RecommendQueryReq";

    public RecommendQueryTask(InnerEventListener<RecommendOperationEvent, RecommendQueryResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<RecommendOperationEvent, RecommendQueryResp, HttpRequest2, String> createHttpTask() {
        return new RecommendQueryRequest();
    }

    /**
     * A null event is logged and dropped, and nothing is sent.
     */
    public void queryRecommend(RecommendOperationEvent event) {
        if (event == null) {
            AppLog2.warn3(TAG, "RecommendOperationEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
