/*
 * Requests an agreement by agrId and agrType. agrType is a primitive int that starts at 0, which
 * matches neither named constant (PPS 1, PUSH 2) until setAgrType is called.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetAgreementEvent extends BaseInnerEvent {
    public static final int GET_AGREEMENT_AGR_TYPE_PPS = 1;

    public static final int GET_AGREEMENT_AGR_TYPE_PUSH = 2;

    public String agrId;

    public int agrType;

    public String getAgrId() {
        return agrId;
    }

    public int getAgrType() {
        return agrType;
    }

    public void setAgrId(String agrId) {
        this.agrId = agrId;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }
}
