/*
 * Builds and parses a consent query call. The event's client version and operation info list
 * become the request body, and the JSON reply is parsed into a response object.
 */
package unnamed;

import com.huawei.reader.http.event.RecommendOperationEvent;
import com.huawei.reader.http.response.RecommendQueryResp;

import java.io.IOException;

public class RecommendQueryRequest extends ConsentServiceRequest<RecommendOperationEvent, RecommendQueryResp> {
    @Override
    public RecommendQueryResp parseResponse(Object result) throws IOException {
        RecommendQueryResp resp = JsonUtils.fromJson(result, RecommendQueryResp.class);
        // A null parse result is replaced with an empty response, so callers never receive null.
        return resp == null ? new RecommendQueryResp() : resp;
    }

    @Override
    public String getNspService() {
        return "cs.user.client.query";
    }

    @Override
    public String getRequestContent(RecommendOperationEvent event) {
        RequestParams params = new RequestParams();
        params.put("clientVersion", event.getClientVersion());
        params.put("consentQueryInfoList", event.getOperationInfoList());

        return params.toString();
    }
}
