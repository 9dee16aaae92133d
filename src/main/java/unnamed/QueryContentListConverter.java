/*
 * Defines the queryContentList request. fillParams copies the event's query fields into the
 * request parameters, and convert turns the JSON response body into a QueryContentListResponse.
 * getInterfaceName supplies the endpoint path used for the call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryContentListEvent;
import com.huawei.reader.http.response.QueryContentListResponse;

import java.io.IOException;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 查询内容列表结果转换类
 */
public class QueryContentListConverter extends BaseHttpRequest3<QueryContentListEvent, QueryContentListResponse> {

    @Override
    public QueryContentListResponse convert(String body) throws IOException {
        QueryContentListResponse response = JsonUtil2.fromJson(body, QueryContentListResponse.class);

        // A body that parses to null is replaced by an empty response, so convert never returns
        // null; callers must check the response fields instead.
        if (response == null) {
            Logger.error5("Request_QueryContentListConverter", "convert . QueryContentListResponse is null");
            response = createEmptyResponse();
        }

        return response;
    }

    @Override
    @NonNull
    public QueryContentListResponse createEmptyResponse() {
        return new QueryContentListResponse();
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/queryContentList";
    }

    @Override
    public void fillParams(QueryContentListEvent event, DataMap params) {
        // Object fields are sent when non-null and string fields only when non-empty, so unset
        // values are left out of the request instead of being sent as null or empty.
        if (event.getPageSize() != null) {
            params.put("pageSize", event.getPageSize());
        }
        if (event.getPageOffset() != null) {
            params.put("pageOffset", event.getPageOffset());
        }
        if (event.getQueryType() != null) {
            params.put("queryType", event.getQueryType());
        }
        if (event.getContentType() != null) {
            params.put("contentType", event.getContentType());
        }
        if (StringUtils4.isNotEmpty(event.getContentId())) {
            params.put("contentId", event.getContentId());
        }
        if (StringUtils4.isNotEmpty(event.getDocId())) {
            params.put("docId", event.getDocId());
        }
        // 合作方ID
        if (StringUtils4.isNotEmpty(event.getPartnerId())) {
            params.put("partnerId", event.getPartnerId());
        }
        if (StringUtils4.isNotEmpty(event.getPublisherId())) {
            params.put("publisherId", event.getPublisherId());
        }
        // 发布者类型。
        if (event.getPublisherType() != null) {
            params.put("publisherType", event.getPublisherType());
        }
    }
}
