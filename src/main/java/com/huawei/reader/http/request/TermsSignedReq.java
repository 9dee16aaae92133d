/*
 * Updates the signed terms by passing the event to the inherited two-argument send, with
 * TermsSignConverter doing the conversion. Unlike TermsAgreementReq, the second send argument is
 * fixed and not exposed.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.TermsSignConverter;
import com.huawei.reader.http.event.TermsSignEvent;

public class TermsSignedReq extends BaseRequest {
    public TermsSignedReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    public IMessageConverter getConverter() {
        return new TermsSignConverter();
    }

    /**
     * A null event is logged and never reaches the listener. Any other event is sent with false as
     * the second argument.
     */
    public void updateSignedTerms(TermsSignEvent paramTermsSignEvent) {
        if (paramTermsSignEvent == null) {
            Logger.w("Request_TermsSignedReq", "CardEvent is null.");
        } else {
            send(paramTermsSignEvent, false);
        }
    }

    public String getLogTag() {
        return "Request_TermsSignedReq";
    }
}
