/*
 * Configures the user asset sync call on the user-behaviour base request: the interface path, JSON
 * conversion, and an operType parameter added after the base auth header fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.UserAssetSyncEvent;
import com.huawei.reader.http.response.UserAssetSyncResp;

import java.io.IOException;

public class UserAssetSyncRequest extends UserBehaviorBaseRequest<UserAssetSyncEvent, UserAssetSyncResp> {

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/asset/userAssetSync";
    }

    @Override
    public UserAssetSyncResp convert(String json) throws IOException {
        UserAssetSyncResp resp = JsonUtil2.fromJson(json, UserAssetSyncResp.class);
        // A null parse result becomes a fresh empty response, so convert never returns null.
        return resp == null ? newResponse() : resp;
    }

    @Override
    public void addAuthHeader(UserAssetSyncEvent event,
            DataMap params) {
        super.addAuthHeader(event, params);
        params.put("operType", event.getOperType());
    }

    @NonNull
    @Override
    public UserAssetSyncResp newResponse() {
        return new UserAssetSyncResp();
    }
}
