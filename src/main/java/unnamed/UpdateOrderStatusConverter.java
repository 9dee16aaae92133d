/*
 * Request definition for the order status update endpoint. It fills in the operation type, order
 * id and access token, adds payment details when present, and parses the JSON reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.UpdateOrderStatusEvent;
import com.huawei.reader.http.response.UpdateOrderStatusResp;

public class UpdateOrderStatusConverter extends AccessTokenCloudRequest<UpdateOrderStatusEvent, UpdateOrderStatusResp> {
    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/updateOrderStatus";
    }

    @Override
    public UpdateOrderStatusResp convert(String jsonString) {
        UpdateOrderStatusResp updateOrderStatusResp = JsonUtil2.fromJson(jsonString, UpdateOrderStatusResp.class);
        // A null parse result is logged and replaced with an empty response, so callers never
        // receive null.
        if (updateOrderStatusResp == null) {
            AppLog2.warn3("Request_UpdateOrderStatusConverter", "convert updateOrderStatusResp is null");
            updateOrderStatusResp = new UpdateOrderStatusResp();
        }
        return updateOrderStatusResp;
    }

    @Override
    public void fillRequestData(UpdateOrderStatusEvent serviceEvent, DataMap dataMap) {
        dataMap.put("operType", serviceEvent.getOperType());
        dataMap.put("orderId", serviceEvent.getOrderId());
        dataMap.put("accessToken", serviceEvent.getAccessToken());
        // payInfo and inAppPurchaseData are added only when set, so an absent value leaves its key
        // out of the request.
        if (serviceEvent.getPayInfo() != null) {
            dataMap.put("payInfo", serviceEvent.getPayInfo());
        }
        if (serviceEvent.getInAppPurchaseData() != null) {
            dataMap.put("inAppPurchaseData", serviceEvent.getInAppPurchaseData());
        }

    }

    @NonNull
    @Override
    public UpdateOrderStatusResp newResponse() {
        return new UpdateOrderStatusResp();
    }


}
