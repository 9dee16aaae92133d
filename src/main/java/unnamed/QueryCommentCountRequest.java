/*
 * Builds the comment-count query for a book and turns the JSON reply into a QueryCommentCountResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.response.QueryCommentCountResp;

/**
 * 请求类，用于获取书评总数
 *
 */
public class QueryCommentCountRequest
        extends UserBehaviorBaseRequest<QueryCommentCountEvent, QueryCommentCountResp> {

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/comment/queryCommentCount";
    }

    @Override
    public QueryCommentCountResp convert(String input) {
        QueryCommentCountResp resp = JsonUtil2.fromJson(input, QueryCommentCountResp.class);
        // When parsing yields null, an empty response from newResponse is returned instead, so
        // this method never returns null.
        return resp == null ? newResponse() : resp;
    }

    @Override
    public void fillQueryParams(QueryCommentCountEvent event, DataMap params) {
        super.fillQueryParams(event, params);
        // The base parameters are filled first. bookId is sent only when it is set, while
        // queryStart is always sent.
        if (event.getBookId() != null) {
            params.put("bookId", event.getBookId());
        }
        params.put("queryStart", event.getQueryStar());
    }

    @NonNull
    @Override
    public QueryCommentCountResp newResponse() {
        return new QueryCommentCountResp();
    }
}
