/*
 * Carries an agreement record: a country code string plus agreement type and brand ids as
 * primitive ints, with plain getters and setters.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 描述：协议信息
 *
 */
@SuppressWarnings("deprecation")
public class AgrInfo extends CustomFieldHolder {
    /**
     * 国家码
     */
    public String country;

    /**
     * 协议id
     */
    public int agrType;

    /**
     * 合作品牌id
     */
    public int branchId;

    /**
     * Returns 0 when the id was never set, since the field is a primitive int.
     */
    public int getAgrType() {
        return agrType;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getCountry() {
        return country;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
