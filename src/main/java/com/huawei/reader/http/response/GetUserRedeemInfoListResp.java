/*
 * Response body for redeem records, made of a RedeemInfo list and a total count.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.RedeemInfo;

import java.util.List;

public class GetUserRedeemInfoListResp extends BaseCloudRESTfulResp {
    /**
     * Primitive int, so it reads 0 until set, and it is stored separately rather than derived from
     * the list's size.
     */
    public int total;
    public List<RedeemInfo> redeemInfoList;

    public List<RedeemInfo> getRedeemInfoList() {
        return redeemInfoList;
    }

    public int getTotal() {
        return total;
    }

    public void setRedeemInfoList(List<RedeemInfo> redeemInfoList) {
        this.redeemInfoList = redeemInfoList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
