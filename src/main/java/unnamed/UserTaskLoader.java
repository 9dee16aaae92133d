package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.QueryUserTaskListEvent;
import com.huawei.reader.http.response.QueryUserTaskListResp;

/**
 * Asks the campaign service for the user's tasks; the answer goes to the listener given at construction.
 */
public class UserTaskLoader extends BaseRequest2<QueryUserTaskListEvent, QueryUserTaskListResp> {
    private static final String TAG = "Request_QueryUserTaskListReq";

    public UserTaskLoader(InnerEventListener<QueryUserTaskListEvent, QueryUserTaskListResp> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<QueryUserTaskListEvent, QueryUserTaskListResp, HttpRequest2, String> createHttpTask() {
        return new QueryUserTaskListConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public void queryUserTaskList(QueryUserTaskListEvent event) {
        if (event == null) {
            Logger.w(TAG, "QueryUserTaskListEvent is null");
            return;
        }
        send(event);
    }
}
