/*
 * Cloud request for the order group list. It adds paging and filter parameters, names the endpoint
 * path and parses the JSON reply into QueryOrderGroupListResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.QueryOrderGroupListEvent;
import com.huawei.reader.http.response.QueryOrderGroupListResp;

import java.io.IOException;

public class QueryOrderGroupListConverter extends AccessTokenCloudRequest<QueryOrderGroupListEvent, QueryOrderGroupListResp> {
    @Override
    public QueryOrderGroupListResp convert(String input) throws IOException {
        QueryOrderGroupListResp resp = JsonUtils.fromJson(input, QueryOrderGroupListResp.class);
        // A failed parse yields an empty response from newResponse, so convert never returns null.
        if (resp == null) {
            AppLog.w("Request_QueryOrderGroupListConverter", "convert resp is null");

            return newResponse();
        }

        return resp;
    }

    @Override
    public void fillRequestData(QueryOrderGroupListEvent request, DataMap params) {
        // The parent's parameters go in first, then the five query fields are added under their
        // own names.
        super.fillRequestData(request, params);
        params.put("page", request.getPage());
        params.put("size", request.getSize());
        params.put("category", request.getCategory());
        params.put("orderStatus", request.getOrderStatus());
        params.put("categoryList", request.getCategoryList());
    }

    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/queryOrderGroupList";
    }

    @NonNull
    @Override
    public QueryOrderGroupListResp newResponse() {
        return new QueryOrderGroupListResp();
    }
}
