/*
 * Carries one redeem code for a code-check request.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 兑换码校验请求
 *
 */
public class RedeemEvent extends BaseInnerEvent {
    /**
     * Null until setRedeemCode is called; the setter stores the code as given, with no trimming or
     * checks.
     */
    public String redeemCode;

    /**
     * 获取兑换码
     *
     * @return 兑换码
     */
    public String getRedeemCode() {
        return redeemCode;
    }

    /**
     * 设置兑换码
     *
     * @param newRedeemCode 兑换码
     */
    public void setRedeemCode(String newRedeemCode) {
        this.redeemCode = newRedeemCode;
    }
}
