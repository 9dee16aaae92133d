/*
 * Describes progress on a task: an amount and unit, a claimed count against a daily claim limit, a
 * currency code with a fractional rate, and a list of TaskTarget entries. The fields are plain
 * storage with no checks or derived values.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

public class TaskProgress extends CustomFieldHolder {
    /**
     * The Integer fields are boxed, so any of them may be null; comparing claimedNum <
     * claimDailyLimit unboxes both and throws NullPointerException unless each is checked first.
     */
    public Integer amount;

    public Integer unit;

    public Integer claimedNum;

    public Integer claimDailyLimit;

    public String currencyCode;

    /**
     * Unlike the boxed counters, a primitive that reads 0 when unset, so an unset rate cannot be
     * told apart from 0.
     */
    public int fractionalCurrencyRate;

    public List<TaskTarget> targetList;

    public Integer getAmount() {
        return this.amount;
    }

    public Integer getClaimDailyLimit() {
        return this.claimDailyLimit;
    }

    public Integer getClaimedNum() {
        return this.claimedNum;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public int getFractionalCurrencyRate() {
        return this.fractionalCurrencyRate;
    }

    public List<TaskTarget> getTargetList() {
        return this.targetList;
    }

    public Integer getUnit() {
        return this.unit;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setClaimDailyLimit(Integer claimDailyLimit) {
        this.claimDailyLimit = claimDailyLimit;
    }

    public void setClaimedNum(Integer claimedNum) {
        this.claimedNum = claimedNum;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFractionalCurrencyRate(int fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setTargetList(List<TaskTarget> targetList) {
        this.targetList = targetList;
    }

    public void setUnit(Integer unit) {
        this.unit = unit;
    }
}
