/*
 * Sends a terms-revocation event through BaseRequest2. It builds its HTTP task as a
 * TermsRevokeRequest and tags its log lines with REQUEST_NAME.
 */
package unnamed;

import com.huawei.reader.http.event.TermsRevokeEvent;
import com.huawei.reader.http.response.TermsRevokeResp;

/**
 * 隐私协议撤销请求
 *
 */

public class TermsRevokeRequest2 extends BaseRequest2<TermsRevokeEvent, TermsRevokeResp> {
    public static final String REQUEST_NAME = "Request_TermsRevokeReq";


    public TermsRevokeRequest2(InnerEventListener<TermsRevokeEvent, TermsRevokeResp> responseEventListener) {
        super(responseEventListener);
    }

    @Override
    public String getLogTag() {
        return REQUEST_NAME;
    }

    @Override
    public EventRespConverter<TermsRevokeEvent, TermsRevokeResp, HttpRequest2, String> createHttpTask() {
        return new TermsRevokeRequest();
    }

    public void revokeTerms(TermsRevokeEvent termsRevokeEvent) {
        // A null event is logged and dropped, so nothing is sent for it.
        if (termsRevokeEvent == null) {
            AppLog.w(REQUEST_NAME, "revokeTerms event is null");
            return;
        }
        send(termsRevokeEvent);
    }
}
