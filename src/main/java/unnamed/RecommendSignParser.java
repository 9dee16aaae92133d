package unnamed;

import com.huawei.reader.http.event.RecommendOperationEvent;
import com.huawei.reader.http.response.RecommendSignResp;

import java.io.IOException;

/**
 * Signs the user's consent records at the consent service; the sibling of {@link RecommendQueryRequest}
 * (which queries them as cs.user.client.query with consentQueryInfoList). The code names no sign service, so
 * the service and list key take the query's form: cs.user.client.sign with consentSignInfoList.
 */
public class RecommendSignParser extends ConsentServiceRequest<RecommendOperationEvent, RecommendSignResp> {
    @Override
    public RecommendSignResp parseResponse(Object result) throws IOException {
        RecommendSignResp resp = JsonUtils.fromJson(result, RecommendSignResp.class);
        // A null parse result becomes an empty response, so callers never receive null.
        return resp == null ? new RecommendSignResp() : resp;
    }

    @Override
    public String getNspService() {
        return "cs.user.client.sign";
    }

    @Override
    public String getRequestContent(RecommendOperationEvent event) {
        RequestParams params = new RequestParams();
        params.put("clientVersion", event.getClientVersion());
        params.put("consentSignInfoList", event.getOperationInfoList());
        return params.toString();
    }
}
