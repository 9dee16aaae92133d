package unnamed;

import com.huawei.reader.http.event.QueryContentListEvent;
import com.huawei.reader.http.response.QueryContentListResponse;

/**
 * Sends a QueryContentListEvent and converts the reply with QueryContentListConverter.
 */
public class QueryContentListRequest extends BaseRequest2<QueryContentListEvent, QueryContentListResponse> {
    public static final String REQUEST_NAME = "Request_QueryContentListReq";

    public QueryContentListRequest(InnerEventListener<QueryContentListEvent, QueryContentListResponse> listener) {
        super(listener);
    }

    @Override
    public EventRespConverter<QueryContentListEvent, QueryContentListResponse, HttpRequest2, String> createHttpTask() {
        return new QueryContentListConverter();
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }
}
