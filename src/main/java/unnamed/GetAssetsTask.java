/*
 * Authenticated request to the getAssets interface that adds the event's getAsset value to the
 * base request parameters and parses the reply into GetAssetsResp, returning a fresh empty
 * response instead of null when JSON parsing yields nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetAssetsEvent;
import com.huawei.reader.http.response.GetAssetsResp;

import java.io.IOException;

public class GetAssetsTask extends AuthenticatedRequest<GetAssetsEvent, GetAssetsResp> {
    @Override
    public GetAssetsResp convert(String json) throws IOException {
        GetAssetsResp getAssetsResp = JsonUtil2.fromJson(json, GetAssetsResp.class);
        return getAssetsResp == null ? newResponse() : getAssetsResp;
    }

    @Override
    public void addRequestParams(GetAssetsEvent event, DataMap dataMap) {
        super.addRequestParams(event, dataMap);
        dataMap.put("getAsset", event.getGetAsset());
    }

    @Override
    @NonNull
    public GetAssetsResp newResponse() {
        return new GetAssetsResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserauthservice/v1/asset/getAssets";
    }
}
