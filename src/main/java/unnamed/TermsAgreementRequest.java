/*
 * Builds the terms-agreement query as form fields and parses the reply. When parsing returns null,
 * the reply becomes an empty response and a warning is logged.
 */
package unnamed;

import com.huawei.reader.http.event.TermsAgreementEvent;
import com.huawei.reader.http.response.TermsAgreementResp;

/**
 * Terms agreement query request
 */
public class TermsAgreementRequest extends SignUpRequest<TermsAgreementEvent, TermsAgreementResp> {
    
    @Override
    public TermsAgreementResp convert(String body) {
        TermsAgreementResp respData = JsonUtil2.fromJson(body, TermsAgreementResp.class);
        if (respData == null) {
            AppLog2.w("Request_TermsAgreementConverter", "termsAgreementResp is null");
            respData = new TermsAgreementResp();
        }
        return respData;
    }
    
    @Override
    public void fillRequestBody(TermsAgreementEvent event, HttpRequest2 request) {
        // agrInfo and obtainVersion are packed into one DataMap, whose toString text is sent as
        // the "request" form field. The service name is sent alongside it and matches
        // getEventName.
        DataMap carrierData = new DataMap();
        carrierData.put("agrInfo", event.getAgrInfo());
        carrierData.put("obtainVersion", event.isObtainVersion());
        request.addForm("nsp_svc", "as.user.query");
        request.addForm("access_token", event.getAccessToken());
        request.addForm("request", carrierData.toString());
    }
    
    @Override
    public String getEventName() {
        return "as.user.query";
    }
}
