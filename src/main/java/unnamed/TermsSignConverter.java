/*
 * Builds the terms-sign form request from the event's access token and sign info, and names the
 * service "as.user.sign". It also parses the reply into a TermsSignResp, substituting an empty one
 * when parsing fails.
 */
package unnamed;

import com.huawei.reader.http.event.TermsSignEvent;
import com.huawei.reader.http.response.TermsSignResp;

/**
 * signRequest
 *
 */
public class TermsSignConverter extends SignUpRequest<TermsSignEvent, TermsSignResp> {

    @Override
    public TermsSignResp convert(String result) {
        TermsSignResp termsSignResp = JsonUtil2.fromJson(result, TermsSignResp.class);
        // A null parse result is logged and replaced, so callers get a non-null response.
        if (termsSignResp == null) {
            AppLog2.warn3("Request_TermsSignConverter", "termsSignResp is null");
            termsSignResp = new TermsSignResp();
        }
        return termsSignResp;
    }

    @Override
    public void fillRequestBody(TermsSignEvent event, HttpRequest2 request) {
        DataMap request1 = new DataMap();
        // signInfo is wrapped in a DataMap whose string form becomes the "request" form field.
        request1.put("signInfo", event.getSignInfo());
        request.addForm("access_token", event.getAccessToken());
        // Kept equal to the value returned by getEventName.
        request.addForm("nsp_svc", "as.user.sign");
        request.addForm("request", request1.toString());
    }

    @Override
    public String getEventName() {
        return "as.user.sign";
    }
}
