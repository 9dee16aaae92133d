/*
 * Request wrapper that sends a score-list query event through the base request. It uses
 * QueryScoreListConverter to build the HTTP task and logs under its own tag.
 */
package unnamed;

import com.huawei.reader.http.event.QueryScoreListEvent;

public class QueryScoreListRequest extends BaseRequest2 {
    public static final String TAG = "Request_QueryScoreListReq";

    public QueryScoreListRequest(RequestCallback requestCallback) {
        super(requestCallback);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new QueryScoreListConverter();
    }

    public void queryScoreList(QueryScoreListEvent event) {
        // A null event is logged as an error and is not sent.
        if (event == null) {
            AppLog2.error5(TAG, "QueryScoreListEvent is null");
            return;
        }

        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
