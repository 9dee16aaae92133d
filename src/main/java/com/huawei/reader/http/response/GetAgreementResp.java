/*
 * Wraps one UserAgreement for the agreement query; it is null until set and is shared by reference
 * through a plain getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import unnamed.UserAgreement;

/**
 * 地域化查询用户协议响应
 *
 */
public class GetAgreementResp extends BaseCloudRESTfulResp {

    public UserAgreement userAgreement;

    public UserAgreement getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(UserAgreement userAgreement) {
        this.userAgreement = userAgreement;
    }

}
