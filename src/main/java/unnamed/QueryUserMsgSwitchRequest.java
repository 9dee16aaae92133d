/*
 * Wraps BaseRequest2 for the user message switch query: queryUserMsgSwitch forwards a non-null
 * event to send, getLogTag supplies the tag, and createHttpTask supplies the converter.
 */
package unnamed;

import com.huawei.reader.http.event.QueryUserMsgSwitchEvent;
import com.huawei.reader.http.response.QueryUserMsgSwitchResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 查询用户消息开关请求类
 */
public class QueryUserMsgSwitchRequest extends BaseRequest2<QueryUserMsgSwitchEvent, QueryUserMsgSwitchResp> {

    public static final String TAG = "Request_QueryUserMsgSwitchReq";

    public QueryUserMsgSwitchRequest(InnerEventListener<QueryUserMsgSwitchEvent, QueryUserMsgSwitchResp> listener) {
        super(listener);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter<QueryUserMsgSwitchEvent, QueryUserMsgSwitchResp, HttpRequest2, String> createHttpTask() {
        // A fresh converter is built on each call.
        return new QueryUserMsgSwitchConverter();
    }

    /**
     * 请求查询用户消息开关
     * @param queryUserMsgSwitchEvent 请求对象
     */
    public void queryUserMsgSwitch(QueryUserMsgSwitchEvent queryUserMsgSwitchEvent) {
        // A null event is only logged: nothing is sent and the listener gets no callback from
        // here.
        if (queryUserMsgSwitchEvent == null) {
            Logger.w(TAG, "QueryUserMsgSwitchEvent is null");
            return;
        }
        send(queryUserMsgSwitchEvent);
    }
}
