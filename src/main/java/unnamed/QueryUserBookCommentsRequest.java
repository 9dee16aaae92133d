/*
 * Converter for the query-user-book-comments interface. fillRequestParams copies the event's
 * fields into the request, convert parses the JSON reply, and newResponse supplies the empty
 * response used as a fallback.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;

/**
 * 查询用户书评列表
 */
public class QueryUserBookCommentsRequest extends BaseEventConverter<QueryUserBookCommentsEvent,
        QueryUserBookCommentsResp> {
    @Override
    public QueryUserBookCommentsResp convert(String data) {
        QueryUserBookCommentsResp resp = JsonUtils.fromJson(data, QueryUserBookCommentsResp.class);
        // A reply that JsonUtils cannot turn into an object gives an empty response rather than
        // null.
        return resp == null ? newResponse() : resp;
    }

    @Override
    public void fillRequestParams(QueryUserBookCommentsEvent event, RequestParams params) {
        if (null != event.getAccessToken()) {
            params.put("accessToken", event.getAccessToken());
        }
        if (null != event.getBookId()) {
            params.put("bookId", event.getBookId());
        }
        if (null != event.getCategory()) {
            // The category is sent as its getValue result, not as the enum constant itself.
            params.put("category", event.getCategory().getValue());
        }
        if (null != event.getCursor()) {
            params.put("cursor", event.getCursor());
        }
        // limit is always sent, while each field above is skipped when it is null.
        params.put("limit", event.getLimit());
    }

    @NonNull
    @Override
    public QueryUserBookCommentsResp newResponse() {
        return new QueryUserBookCommentsResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/queryUserBookComments";
    }
}
