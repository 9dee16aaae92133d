/*
 * Builds a request that sends a TermsSignEvent and yields a TermsSignResp, with TermsSignConverter
 * as the converter the base class asks for.
 */
package unnamed;

import com.huawei.reader.http.event.TermsSignEvent;
import com.huawei.reader.http.response.TermsSignResp;

public class TermsSignedRequest extends BaseRequest2<TermsSignEvent, TermsSignResp> {

    public static final String TAG = "Request_TermsSignedReq";

    public TermsSignedRequest(RequestCallback<TermsSignEvent, TermsSignResp> requestCallback) {
        super(requestCallback);
    }

    @Override
    public EventRespConverter<TermsSignEvent, TermsSignResp, HttpRequest2, String> createHttpTask() {
        return new TermsSignConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public void updateSignedTerms(TermsSignEvent termsSignEvent) {
        // A null event is logged and dropped, so nothing is sent.
        if (termsSignEvent == null) {
            AppLog2.warn3(TAG, "CardEvent is null.");
            return;
        }
        send(termsSignEvent, false);
    }
}
