/*
 * Response that reports balance info, a VIP subscription flag, the number of gift books in the VIP
 * period and the user's VIP rights, on top of BaseCloudRESTfulResp.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BalanceInfo;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;

public class CheckStopServiceResp extends BaseCloudRESTfulResp {
    /**
     * 存在
     */
    public static final int EXIST_VIP_SUBSCRIPTION = 1;
    /**
     * 不存在
     */
    public static final int NOT_EXIST_VIP_SUBSCRIPTION = 0;
    /**
     * 余额信息。
     */
    public BalanceInfo balanceInfo;

    /**
     * vip有效期内是否存在包月连续订阅产品包（包年产品包除外）标识,
     * 0：不存在；
     * 1：存在；
     */
    public int vipSubscriptionStatus;

    /**
     * VIP期内赠阅本数。
     */
    public int bookNum;

    /**
     * 用户VIP权益信息列表。
     */
    public List<UserVipRight> vipRightList;

    public BalanceInfo getBalanceInfo() {
        // Null when the response has no balance object.
        return balanceInfo;
    }

    public int getBookNum() {
        // Primitive int, so a missing count reads 0.
        return bookNum;
    }

    public List<UserVipRight> getVipRightList() {
        // Null when absent; this class never replaces it with an empty list.
        return vipRightList;
    }

    public int getVipSubscriptionStatus() {
        // Compare with EXIST_VIP_SUBSCRIPTION (1) or NOT_EXIST_VIP_SUBSCRIPTION (0); a missing
        // field reads 0, the same as not existing.
        return vipSubscriptionStatus;
    }

    public void setBalanceInfo(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public void setVipRightList(List<UserVipRight> vipRightList) {
        this.vipRightList = vipRightList;
    }

    public void setVipSubscriptionStatus(int vipSubscriptionStatus) {
        this.vipSubscriptionStatus = vipSubscriptionStatus;
    }
}
