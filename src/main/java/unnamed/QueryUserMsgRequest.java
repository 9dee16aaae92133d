/*
 * Sends a query-user-messages request through BaseRequest2. queryUserMsg drops a null event with a
 * warning and otherwise passes it to send. createHttpTask supplies a new QueryUserMsgConverter for
 * each task.
 */
package unnamed;

import com.huawei.reader.http.event.QueryUserMsgEvent;
import com.huawei.reader.http.response.QueryUserMsgResp;
import com.huawei.hvi.ability.component.log.Logger;

public class QueryUserMsgRequest extends BaseRequest2<QueryUserMsgEvent, QueryUserMsgResp> {
    public static final String REQUEST_NAME = "Request_QueryUserMsgReq";

    public QueryUserMsgRequest(RequestCallback<QueryUserMsgEvent, QueryUserMsgResp> requestCallback) {
        super(requestCallback);
    }

    /**
     * 查询用户消息
     */
    public void queryUserMsg(QueryUserMsgEvent queryUserMsgEvent) {
        // A null event is only logged as a warning; nothing is sent.
        if (queryUserMsgEvent == null) {
            Logger.w(REQUEST_NAME, "QueryUserMsgEvent is null");
            return;
        }
        send(queryUserMsgEvent);
    }

    @Override
    public EventRespConverter<QueryUserMsgEvent, QueryUserMsgResp, HttpRequest2, String> createHttpTask() {
        return new QueryUserMsgConverter();
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }
}
