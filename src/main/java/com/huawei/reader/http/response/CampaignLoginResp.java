/*
 * Response whose only field is a login token, returned as a plain String, null when absent.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class CampaignLoginResp extends BaseCloudRESTfulResp {
    /**
     * 登录令牌。
     */
    public String loginToken;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
