/*
 * Request for the note book list from the user behaviour service. It adds paging and optional note
 * types to the superclass's request data and parses the JSON reply into a QueryBookListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryBookListEvent;
import com.huawei.reader.http.response.QueryBookListResp;

import java.io.IOException;

public class QueryBookListRequest extends UserBehaviorBaseRequest<QueryBookListEvent, QueryBookListResp> {

    @Override
    public QueryBookListResp convert(String string) throws IOException {
        QueryBookListResp resp = JsonUtil2.fromJson(string, QueryBookListResp.class);
        // A reply that parses to null becomes an empty response, so callers never get null.
        return resp == null ? newResponse() : resp;
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/note/queryBookList";
    }

    @Override
    public void fillRequestData(QueryBookListEvent event, DataMap dataMap) {
        super.fillRequestData(event, dataMap);
        dataMap.put("pageNum", event.getPageNum());
        dataMap.put("pageSize", event.getPageSize());
        // Without note types, the key is left out entirely instead of being sent as null.
        if (event.getNoteTypes() != null) {
            dataMap.put("noteTypes", event.getNoteTypes());
        }
    }

    @NonNull
    @Override
    public QueryBookListResp newResponse() {
        return new QueryBookListResp();
    }
}
