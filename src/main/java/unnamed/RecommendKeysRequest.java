/*
 * Defines the search recommended-keys request: it adds no parameters of its own, and parses the
 * JSON reply into a GetRecommendKeysResponse, substituting an empty one when parsing yields null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetRecommendKeysEvent;
import com.huawei.reader.http.response.GetRecommendKeysResponse;

import java.io.IOException;

public class RecommendKeysRequest extends BaseHttpRequest3<GetRecommendKeysEvent, GetRecommendKeysResponse> {
    /**
     * Adds nothing, so none of the event's fields go into the data map.
     */
    @Override // unnamed.BaseHttpRequest3
    public void addParams(GetRecommendKeysEvent getRecommendKeysEvent, DataMap dataMap) {
    }

    @Override // unnamed.BaseHttpRequest3
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/search/getRecommendKeys";
    }

    @Override // unnamed.BaseHttpRequest3
    public GetRecommendKeysResponse convert(String json) throws IOException {
        GetRecommendKeysResponse getRecommendKeysResponse = JsonUtil2.fromJson(json, GetRecommendKeysResponse.class);
        return getRecommendKeysResponse == null ? new GetRecommendKeysResponse() : getRecommendKeysResponse;
    }

    @Override // unnamed.BaseHttpRequest3
    @NonNull
    public GetRecommendKeysResponse createEmptyResponse() {
        return new GetRecommendKeysResponse();
    }
}
