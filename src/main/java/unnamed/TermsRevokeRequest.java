/*
 * Builds and parses the call that revokes all terms. fillRequestBody posts the service name, the
 * caller's access token and a request map holding the revoke info. convert turns the JSON reply
 * into a TermsRevokeResp.
 */
package unnamed;

import com.huawei.reader.http.event.TermsRevokeEvent;
import com.huawei.reader.http.response.TermsRevokeResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Terms abrogating request
 */
public class TermsRevokeRequest extends SignUpRequest<TermsRevokeEvent, TermsRevokeResp> {

    @Override
    public String getEventName() {
        return "as.user.revokeAll";
    }

    @Override
    public TermsRevokeResp convert(String str) {
        // When fromJson yields null, an empty TermsRevokeResp is returned instead, so convert
        // never returns null.
        TermsRevokeResp termsRevokeResp = JsonUtil.fromJson(str, TermsRevokeResp.class);
        if (termsRevokeResp == null) {
            Logger.w("Request_TermsRevokeConverter", "termsRevokeResp is null");
            termsRevokeResp = new TermsRevokeResp();
        }
        return termsRevokeResp;
    }

    @Override
    public void fillRequestBody(TermsRevokeEvent httpEvent, HttpRequest2 httpRequest) {
        httpRequest.addForm("nsp_svc", "as.user.revokeAll");
        httpRequest.addForm("access_token", httpEvent.getAccessToken());
        DataMap infoMap = new DataMap();
        infoMap.put("revokeInfo", httpEvent.getRevokeInfo());
        httpRequest.addForm("request", infoMap.toString());
    }
}
