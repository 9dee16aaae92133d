/*
 * Describes the HTTP request for the AB strategy list: it names the endpoint path, adds no
 * parameters of its own and turns the JSON reply into a GetABStrategyListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetABStrategyListEvent;
import com.huawei.reader.http.response.GetABStrategyListResp;

public class ABStrategyListRequest extends BaseHttpRequest3<GetABStrategyListEvent, GetABStrategyListResp> {

    @Override
    public GetABStrategyListResp convert(String json) {
        GetABStrategyListResp getABStrategyListResp = JsonUtil2.fromJson(json, GetABStrategyListResp.class);
        // A null parse result is replaced by a fresh empty response, so callers never receive
        // null.
        return getABStrategyListResp == null ? createEmptyResponse() : getABStrategyListResp;
    }

    @NonNull
    @Override
    public GetABStrategyListResp createEmptyResponse() {
        return new GetABStrategyListResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/system/getABStrategyList";
    }

    @Override
    public void addRequestParams(GetABStrategyListEvent event, DataMap dataMap) {
    }
}
