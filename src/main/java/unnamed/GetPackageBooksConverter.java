/*
 * Builds the request for a package's books and parses the JSON reply into GetPackageBooksResp; an
 * empty body or unparseable JSON gives a new empty response, so convert never returns null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetPackageBooksEvent;
import com.huawei.reader.http.response.GetPackageBooksResp;

/**
 * GetPackageBooksResp类转换器
 */
public class GetPackageBooksConverter extends AccessTokenCloudRequest<GetPackageBooksEvent, GetPackageBooksResp> {
    @Override
    public GetPackageBooksResp convert(String result) {
        if (StringUtils.isEmpty(result)) {
            AppLog2.e("Request_GetPackageBooksConverter", "GetPackageBooksResp result is null");
            return new GetPackageBooksResp();
        }

        GetPackageBooksResp response = JsonUtil2.fromJson(result, GetPackageBooksResp.class);
        if (response == null) {
            response = new GetPackageBooksResp();
            AppLog2.e("Request_GetPackageBooksConverter", "GetPackageBooksResp parse null");
        }

        return response;
    }

    @Override
    public void fillRequestData(GetPackageBooksEvent event, DataMap requestData) {
        super.fillRequestData(event, requestData);
        // Base fields are filled first, then optional ones: orderId only when non-empty, page when
        // zero or more (page 0 is sent, -1 is omitted) and size only when positive (0 is omitted).
        if (StringUtils.isNotEmpty(event.getOrderId())) {
            requestData.put("orderId", event.getOrderId());
        }

        if (event.getPage() >= 0) {
            requestData.put("page", event.getPage());
        }

        if (event.getSize() > 0) {
            requestData.put("size", event.getSize());
        }
    }

    @NonNull
    @Override
    public GetPackageBooksResp newResponse() {
        return new GetPackageBooksResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readorderservice/v1/order/getPackageBooks";
    }
}
