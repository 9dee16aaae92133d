/*
 * One tier of a tiered price: an amount, a discount, an optional grade index, default and all
 * flags, and a strategy id. It has only plain accessors.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 阶梯价格
 */
public class ShoppingGrade extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = -6660646721633857022L;

    /**
     * Both flags use 1 for yes, so isDefault == IS_DEFAULT and isAll == IS_ALL test them. The
     * fields start at 0.
     */
    public static final int IS_DEFAULT = 1;

    public static final int IS_ALL = 1;

    public int amount;

    /**
     * discount starts at 100 rather than 0, so a tier built without setting it carries 100.
     */
    public int discount = 100;

    /**
     * gradeIndex is a boxed Integer and may be null, unlike the primitive fields around it.
     */
    public Integer gradeIndex;

    public int isAll;

    public int isDefault = 0;

    public String strategyId;

    public int getAmount() {
        return amount;
    }

    public int getDiscount() {
        return discount;
    }

    public Integer getGradeIndex() {
        return gradeIndex;
    }

    public int getIsAll() {
        return isAll;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setGradeIndex(Integer gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }
}
