/*
 * Request converter for the modify-subscription endpoint. It names the interface path, adds the
 * event's operation type, subscription id and purchase token to the request data, and parses the
 * JSON reply into ModifySubscriptionResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.ModifySubscriptionEvent;
import com.huawei.reader.http.response.ModifySubscriptionResp;

public class ModifySubscriptionConverter extends AccessTokenCloudRequest<ModifySubscriptionEvent, ModifySubscriptionResp> {
    private static final String TAG = "Request_ModifySubscriptionConverter";

    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/modifySubscription";
    }

    @Override
    @NonNull
    public ModifySubscriptionResp newResponse() {
        return new ModifySubscriptionResp();
    }

    @Override
    public ModifySubscriptionResp convert(String json) {
        ModifySubscriptionResp responseBean = JsonUtil2.fromJson(json, ModifySubscriptionResp.class);
        // A failed parse yields a fresh empty response instead of null, so convert never returns
        // null.
        if (responseBean == null) {
            AppLog2.warn3(TAG, "convert resp is null!");
            responseBean = newResponse();
        }
        return responseBean;
    }

    @Override
    public void fillRequestData(ModifySubscriptionEvent event, DataMap data) {
        // The parent's fields go in first, and these three keys are added on top.
        super.fillRequestData(event, data);
        data.put("operType", event.getOperType());
        data.put("subscriptionId", event.getSubscriptionId());
        data.put("purchaseToken", event.getPurchaseToken());
    }
}
