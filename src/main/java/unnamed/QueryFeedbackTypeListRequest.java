package unnamed;

import com.huawei.reader.http.event.QueryFeedbackTypeListEvent;
import com.huawei.reader.http.response.QueryFeedbackTypeListResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Asks the user behaviour service for the feedback types that the feedback page offers (FeedbackPresenter).
 */
public class QueryFeedbackTypeListRequest extends BaseRequest2<QueryFeedbackTypeListEvent, QueryFeedbackTypeListResp> {
    public static final String TAG = "Request_QueryFeedbackTypeListReq";

    public QueryFeedbackTypeListRequest(InnerEventListener<QueryFeedbackTypeListEvent, QueryFeedbackTypeListResp> callback) {
        super(callback);
    }

    public void queryFeedbackListTypelist(QueryFeedbackTypeListEvent event) {
        if (event == null) {
            Logger.w(TAG, "QueryFeedbackTypeListEvent is null");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new FeedbackTypeListConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
