/*
 * Holds a campAlias string and an isEffective value; isEffective is a boxed Integer, so it may be
 * null and needs a check before unboxing.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class UnActivateTips extends CustomFieldHolder {
    public String campAlias;

    public Integer isEffective;

    public String getCampAlias() {
        return this.campAlias;
    }

    public Integer getIsEffective() {
        return this.isEffective;
    }

    public void setCampAlias(String campAlias) {
        this.campAlias = campAlias;
    }

    public void setIsEffective(Integer isEffective) {
        this.isEffective = isEffective;
    }
}
