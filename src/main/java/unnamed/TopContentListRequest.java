/*
 * Describes the getTopContentList request. It copies page, page size and column id from the event
 * into the request data and maps the reply JSON into GetTopContentListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetTopContentListEvent;
import com.huawei.reader.http.response.GetTopContentListResp;

import java.io.IOException;

public class TopContentListRequest extends BaseHttpRequest3<GetTopContentListEvent, GetTopContentListResp> {
    @Override
    public GetTopContentListResp convert(String str) throws IOException {
        // A null parse result becomes an empty response, so convert never returns null.
        GetTopContentListResp getTopContentListResp = JsonUtil2.fromJson(str, GetTopContentListResp.class);
        return getTopContentListResp == null ? new GetTopContentListResp() : getTopContentListResp;
    }

    @Override
    public void fillRequestParams(GetTopContentListEvent getTopContentListEvent, DataMap dataMap) {
        // Values are copied as the event holds them, with no defaults or range checks applied
        // here.
        dataMap.put("page", getTopContentListEvent.getPage());
        dataMap.put("pageSize", getTopContentListEvent.getPageSize());
        dataMap.put("columnId", getTopContentListEvent.getColumnId());
    }

    @Override
    @NonNull
    public GetTopContentListResp createEmptyResponse() {
        return new GetTopContentListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getTopContentList";
    }
}
