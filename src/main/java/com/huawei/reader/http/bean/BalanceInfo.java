/*
 * Holds a balance amount and award, both longs, with getters that also render each as a decimal
 * string.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 余额信息对象
 *
 */
@SuppressWarnings("deprecation")
public class BalanceInfo extends CustomFieldHolder {
    /**
     * 金额，分为单位
     */
    public long amount;

    /**
     * 奖励，分为单位
     */
    public long award;


    public long getAmount() {
        return amount;
    }

    /**
     * String.valueOf gives the plain digits with no unit conversion; for example 1250 stays
     * "1250", not 12.50.
     */
    public String getAmountStr() {
        return String.valueOf(amount);
    }

    public long getAward() {
        return award;
    }

    public String getAwardStr() {
        return String.valueOf(award);
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAward(long award) {
        this.award = award;
    }
}
