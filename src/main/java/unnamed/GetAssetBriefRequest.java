/*
 * Requests an asset brief from the user-behavior service, adding the event's scene to the base
 * auth parameters and parsing the JSON reply into GetAssetBriefResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetAssetBriefEvent;
import com.huawei.reader.http.response.GetAssetBriefResp;

import java.io.IOException;

public class GetAssetBriefRequest extends UserBehaviorBaseRequest<GetAssetBriefEvent, GetAssetBriefResp> {

    @Override
    public GetAssetBriefResp convert(String result) throws IOException {
        GetAssetBriefResp assetBriefResp = JsonUtil2.fromJson(result, GetAssetBriefResp.class);
        // A reply that parses to null becomes an empty response, so callers never get null.
        return assetBriefResp == null ? newResponse() : assetBriefResp;
    }

    @Override
    public void addAuthHeader(GetAssetBriefEvent event, DataMap params) {
        super.addAuthHeader(event, params);
        params.put("scene", event.getScene());
    }

    @Override
    @NonNull
    public GetAssetBriefResp newResponse() {
        return new GetAssetBriefResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/asset/getAssetBrief";
    }
}
