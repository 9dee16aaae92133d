/*
 * Fetches terms agreement data by passing the event to the inherited two-argument send, with
 * TermsAgreementConverter doing the conversion. The caller chooses the flag passed as send's
 * second argument.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.TermsAgreementConverter;
import com.huawei.reader.http.event.TermsAgreementEvent;

public class TermsAgreementReq extends BaseRequest {
    public TermsAgreementReq(BaseHttpCallBackListener paramBaseHttpCallBackListener) {
        super(paramBaseHttpCallBackListener);
    }

    /**
     * A null event is logged and dropped with no callback. Otherwise the caller's boolean goes
     * unchanged to send.
     */
    public void getAgreementFromTerms(TermsAgreementEvent paramTermsAgreementEvent, boolean paramBoolean) {
        if (paramTermsAgreementEvent == null) {
            Logger.w("Request_TermsAgreementReq", "CardEvent is null.");
        } else {
            send(paramTermsAgreementEvent, paramBoolean);
        }
    }

    public IMessageConverter getConverter() {
        return new TermsAgreementConverter();
    }

    public String getLogTag() {
        return "Request_TermsAgreementReq";
    }
}
