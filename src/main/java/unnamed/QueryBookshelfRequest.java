/*
 * Builds the bookshelf query call: it adds paging and filter fields to the auth header map, names
 * the endpoint path, and parses the response body. A body that fails to parse becomes an empty
 * response.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryBookshelfEvent;
import com.huawei.reader.http.response.QueryBookshelfResp;

public class QueryBookshelfRequest extends UserBehaviorBaseRequest<QueryBookshelfEvent, QueryBookshelfResp> {
    @Override
    public QueryBookshelfResp convert(String body) {
        QueryBookshelfResp response = JsonUtil2.fromJson(body, QueryBookshelfResp.class);
        // When parsing yields null, the caller gets a fresh empty response instead.
        if (response == null) {
            response = newResponse();
        }
        return response;
    }
    
    @Override
    public void addAuthHeader(QueryBookshelfEvent event, DataMap map) {
        // The base entries are written first, then the query fields are added.
        super.addAuthHeader(event, map);
        
        map.put("pageNum", event.getPageNum());
        map.put("pageSize", event.getPageSize());
        // updateTime and category are added only when they are non-null. pageNum, pageSize,
        // queryType and contentId are always put, even when null.
        if (event.getUpdateTime() != null) {
            map.put("updateTime", event.getUpdateTime());
        }
        if (event.getCategory() != null) {
            map.put("category", event.getCategory());
        }
        map.put("queryType", event.getQueryType());
        map.put("contentId", event.getContentId());
    }

    @NonNull
    @Override
    public QueryBookshelfResp newResponse() {
        return new QueryBookshelfResp();
    }
    
    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/bookshelf/queryBookshelf";
    }
}
