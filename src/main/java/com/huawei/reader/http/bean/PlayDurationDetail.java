/*
 * Holds one listening-time record for a date range: start and end date strings, a cycle type, the
 * raw amount and a processed amount, with direct accessors.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 收听时长明细
 */
public class PlayDurationDetail extends CustomFieldHolder {
    // 结束日期
    public String endDate;

    // 起始日期
    public String startDate;

    // 周期类型 0天 1周 2月
    public int cycleType;

    // 收听时长mills
    public int amount;

    // 处理后的收听时长
    public int actualAmount;

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * An unset value reads as 0, which the field comment lists as a daily cycle.
     */
    public int getCycleType() {
        return cycleType;
    }

    /**
     * An int of milliseconds tops out at 2147483647, about 24.8 days of listening.
     */
    public int getAmount() {
        return amount;
    }

    /**
     * Stored separately from amount; this class does not derive it from amount.
     */
    public int getActualAmount() {
        return actualAmount;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setActualAmount(int actualAmount) {
        this.actualAmount = actualAmount;
    }
}
