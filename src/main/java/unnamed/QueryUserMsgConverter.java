package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryUserMsgEvent;
import com.huawei.reader.http.response.QueryUserMsgResp;

/**
 * Asks the user message service for the user's messages (QueryUserMsgRequest): of the given types and
 * status, from the begin time on, a page at a time.
 */
public class QueryUserMsgConverter extends BaseCloudRequest<QueryUserMsgEvent, QueryUserMsgResp> {
    @Override
    public QueryUserMsgResp convert(String result) {
        QueryUserMsgResp resp = JsonUtil2.fromJson(result, QueryUserMsgResp.class);
        return resp == null ? createDefaultResponse() : resp;
    }

    @Override
    public void addParams(QueryUserMsgEvent event, DataMap requestParams) {
        super.addParams(event, requestParams);
        requestParams.put("status", event.getStatus());
        if (event.getMsgTypeList() != null) {
            requestParams.put("msgTypeList", event.getMsgTypeList());
        }
        if (event.getBeginTime() != null) {
            requestParams.put("beginTime", event.getBeginTime());
        }
        if (event.getPage() != null) {
            requestParams.put("page", event.getPage());
        }
    }

    @NonNull
    @Override
    public QueryUserMsgResp createDefaultResponse() {
        return new QueryUserMsgResp();
    }

    @Override
    public String getInterfaceName() {
        return ApiConstants.UserMessageApi.servicePath + ApiConstants.UserMessageApi.queryUserMsgPath;
    }
}
