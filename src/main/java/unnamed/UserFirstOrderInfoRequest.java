/*
 * Request definition for the first-order-info query: it adds the event's user id to the base
 * access-token parameters, targets a fixed interface path and parses the JSON reply into
 * GetUserFirstOrderInfoResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetUserFirstOrderInfoEvent;
import com.huawei.reader.http.response.GetUserFirstOrderInfoResp;
import com.huawei.hvi.ability.component.log.Logger;

public class UserFirstOrderInfoRequest
        extends AccessTokenCloudRequest<GetUserFirstOrderInfoEvent, GetUserFirstOrderInfoResp> {
    private static final String TAG = "Request_GetUserFirstOrderInfoConverter";

    @Override
    public GetUserFirstOrderInfoResp convert(String str) {
        GetUserFirstOrderInfoResp result = JsonUtil.fromJson(str, GetUserFirstOrderInfoResp.class);
        // When parsing yields null, an empty response object is returned, so this method never
        // returns null.
        if (result == null) {
            Logger.w(TAG, "getUserFirstOrderInfoResp is null");
            return new GetUserFirstOrderInfoResp();
        }
        return result;
    }

    @Override
    public void fillRequestParams(GetUserFirstOrderInfoEvent event, DataMap params) {
        // Base parameters are filled first, then userId is added.
        super.fillRequestParams(event, params);
        params.put("userId", event.getUserId());
    }

    @NonNull
    @Override
    public GetUserFirstOrderInfoResp newResponse() {
        return new GetUserFirstOrderInfoResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/getUserFirstOrderInfo";
    }
}
