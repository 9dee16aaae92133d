/*
 * Sends terms-agreement requests: it supplies its log tag and a TermsAgreementRequest as the HTTP
 * task, and passes each event to the base send, either synchronously or asynchronously.
 */
package unnamed;

import com.huawei.reader.http.event.TermsAgreementEvent;

public class TermsAgreementRequest2 extends BaseRequest2 {
    public static final String TAG = "Request_TermsAgreementReq";

    public TermsAgreementRequest2(InnerEventListener eventListener) {
        super(eventListener);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public EventRespConverter createHttpTask() {
        return new TermsAgreementRequest();
    }

    public void getAgreementFromTerms(TermsAgreementEvent event, boolean isAsync) {
        // A null event is logged and no request is sent.
        if (event == null) {
            AppLog2.warn3(TAG, "CardEvent is null.");
            return;
        }
        send(event, isAsync);
    }
}
