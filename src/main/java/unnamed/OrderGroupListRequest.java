package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.event.QueryOrderGroupListEvent;

/**
 * Asks the server for a page of the user's order groups (QueryOrderGroupListConverter builds the call).
 */
public class OrderGroupListRequest extends BaseRequest2 {

    public static final String TAG = "Request_QueryOrderGroupListReq";

    public OrderGroupListRequest(InnerEventListener innerEventListener) {
        super(innerEventListener);
    }

    public void queryOrderGroupListReqAsync(QueryOrderGroupListEvent event) {
        if (event == null) {
            Logger.w(TAG, "QueryOrderGroupListEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new QueryOrderGroupListConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
