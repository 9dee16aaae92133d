/*
 * Describes the content search call to the base HTTP request class: the interface path, how a
 * ContentSearchEvent becomes request parameters, and how the JSON reply becomes a
 * ContentSearchResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.ContentSearchEvent;
import com.huawei.reader.http.response.ContentSearchResp;

import java.io.IOException;

public class ContentSearchRequest extends BaseHttpRequest3<ContentSearchEvent, ContentSearchResp> {

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/contentSearch";
    }

    @Override
    public ContentSearchResp convert(String response) throws IOException {
        ContentSearchResp resp = JsonUtil.fromJson(response, ContentSearchResp.class);
        // A reply that JsonUtil parses to null becomes a fresh empty response, so convert never
        // hands back null.
        return resp == null ? emptyResponse() : resp;
    }

    @Override
    public void fillParams(ContentSearchEvent in, DataMap params) {
        params.put("sourceType", in.getSourceType());
        params.put("keyword", in.getKeyword());
        params.put("filterGroup", in.getFilterGroup());
        // A book type of 0 is treated as unset and its key is left out; every other key here is
        // always sent.
        if (in.getBookType() != 0) {
            params.put("bookType", in.getBookType());
        }
        params.put("offset", in.getOffset());
        params.put("count", in.getCount());
        params.put("supportPageMerge", 1);
    }

    @NonNull
    @Override
    public ContentSearchResp emptyResponse() {
        return new ContentSearchResp();
    }
}
