/*
 * Holds one recharge record as plain data: time, description, order id, currency, amounts,
 * remaining value, type and two display flags. It has no logic of its own, and every getter and
 * setter reads or writes its field directly. Because the fields are public, callers can also use
 * them without the accessors. It is Serializable, so the whole record, including the flags, is
 * written out when it is serialized.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 充值记录项
 */
public class RechargeLog extends CustomFieldHolder implements Serializable {
    /**
     * Fixed stream version id for Java serialization; changing it makes instances serialized under
     * the old id fail to deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = -8738060165602635628L;

    public String time;

    public String desc;

    public String orderId;

    public String currency;

    /**
     * amount is a primitive long and reads as 0 when unset.
     */
    public long amount;

    /**
     * cost and award are boxed Long, so they can be null when absent; unboxing either into a long
     * without a null check throws NullPointerException.
     */
    public Long cost;

    public Long award;

    public String invalidTime;

    public Integer fractionalCurrencyRate;

    public int remain;

    public int type;

    /**
     * available starts explicitly at false; isExpand also defaults to false, as a primitive
     * boolean.
     */
    public boolean available = false;

    public boolean isExpand;

    public long getAmount() {
        return amount;
    }

    public Long getAward() {
        return award;
    }

    public Long getCost() {
        return cost;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getRemain() {
        return remain;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setAward(Long award) {
        this.award = award;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The setter named setExpand writes the field isExpand, which pairs it with the getter
     * isExpand().
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

}
