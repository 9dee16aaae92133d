/*
 * Wraps a single RedeemInfo object on BaseCloudRESTfulResp. The getter returns null until the
 * setter or a direct field write assigns it.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.RedeemInfo;

public class RedeemResp extends BaseCloudRESTfulResp {
    public RedeemInfo redeemInfo;

    public RedeemInfo getRedeemInfo() {
        return redeemInfo;
    }

    public void setRedeemInfo(RedeemInfo redeemInfo) {
        this.redeemInfo = redeemInfo;
    }
}
