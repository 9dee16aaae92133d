/*
 * Request definition for the order query endpoint. It puts the order id and access token into the
 * request data and parses the JSON reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryOrderCloudEvent;
import com.huawei.reader.http.response.QueryOrderCloudResp;

public class QueryOrderCloudConverter extends AccessTokenCloudRequest<QueryOrderCloudEvent, QueryOrderCloudResp> {
    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/queryorder";
    }

    @Override
    @NonNull
    public QueryOrderCloudResp newResponse() {
        return new QueryOrderCloudResp();
    }

    @Override
    public QueryOrderCloudResp convert(String jsonString) {
        QueryOrderCloudResp response = JsonUtil2.fromJson(jsonString, QueryOrderCloudResp.class);
        // When parsing yields null, the event is logged and an empty response is returned, so
        // convert never returns null.
        if (response == null) {
            response = newResponse();
            AppLog2.e("Request_QueryOrderCloudConverter", "response is null");
        }
        return response;
    }

    @Override
    public void fillRequestData(QueryOrderCloudEvent serviceEvent, DataMap dataMap) {
        dataMap.put("orderId", serviceEvent.getOrderId());
        dataMap.put("accessToken", serviceEvent.getAccessToken());
    }

}
