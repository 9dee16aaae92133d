/*
 * Defines the bookmark query for the user-behavior service: it names the endpoint, adds paging and
 * optional filters to the base parameters, and turns the JSON reply into a QueryBookMarkResp that
 * is never null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryBookMarkEvent;
import com.huawei.reader.http.response.QueryBookMarkResp;

public class QueryBookMarkRequest extends UserBehaviorBaseRequest<QueryBookMarkEvent, QueryBookMarkResp> {
    @Override // unnamed.BaseHttpRequest3
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/bookmark/queryBookMark";
    }

    @Override // unnamed.UserBehaviorBaseRequest
    @NonNull
    public QueryBookMarkResp newResponse() {
        return new QueryBookMarkResp();
    }

    @Override // unnamed.UserBehaviorBaseRequest
    public void addParams(QueryBookMarkEvent queryBookMarkEvent, DataMap dataMap) {
        super.addParams(queryBookMarkEvent, dataMap);
        // Page size and number are always sent; each id filter is added only when non-null, so a
        // null id leaves its key out instead of sending null.
        dataMap.put("pageSize", queryBookMarkEvent.getPageSize());
        dataMap.put("pageNum", queryBookMarkEvent.getPageNum());
        if (queryBookMarkEvent.getBookMarkId() != null) {
            dataMap.put("bookMarkId", queryBookMarkEvent.getBookMarkId());
        }
        if (queryBookMarkEvent.getContentId() != null) {
            dataMap.put("contentId", queryBookMarkEvent.getContentId());
        }
        if (queryBookMarkEvent.getChapterId() != null) {
            dataMap.put("chapterId", queryBookMarkEvent.getChapterId());
        }
    }

    @Override // unnamed.UserBehaviorBaseRequest
    public QueryBookMarkResp convert(String json) {
        QueryBookMarkResp queryBookMarkResp = JsonUtil2.fromJson(json, QueryBookMarkResp.class);
        // A null parse result is replaced by an empty response, so callers always get an object.
        return queryBookMarkResp == null ? newResponse() : queryBookMarkResp;
    }
}
