package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryUserMsgSwitchEvent;
import com.huawei.reader.http.response.QueryUserMsgSwitchResp;

/**
 * Asks the user message service for the user's message switches (asset, marketing, version
 * upgrade, book update and task messages); the counterpart of UpdateUserMsgSwitchRequest.
 */
public class QueryUserMsgSwitchConverter extends BaseCloudRequest<QueryUserMsgSwitchEvent, QueryUserMsgSwitchResp> {
    @Override
    public QueryUserMsgSwitchResp convert(String result) {
        QueryUserMsgSwitchResp resp = JsonUtil2.fromJson(result, QueryUserMsgSwitchResp.class);
        return resp == null ? createDefaultResponse() : resp;
    }

    @NonNull
    @Override
    public QueryUserMsgSwitchResp createDefaultResponse() {
        return new QueryUserMsgSwitchResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readusermessageservice/v1/message/queryUserMsgSwitch";
    }
}
