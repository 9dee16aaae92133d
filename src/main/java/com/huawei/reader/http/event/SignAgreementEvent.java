/*
 * Wraps one UserAgreement for a request that signs a third-party agreement.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import unnamed.UserAgreement;

/**
 * 签署三方协议请求
 *
 */
public class SignAgreementEvent extends BaseInnerEvent {
    /**
     * Null until setUserAgreement is called; the event holds the caller's object.
     */
    public UserAgreement userAgreement;

    public UserAgreement getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(UserAgreement userAgreement) {
        this.userAgreement = userAgreement;
    }
}
