/*
 * Holds one String, possibly null, which getVal returns unchanged as a String.
 */
package com.huawei.hvi.ability.stats.data;

/**
 * string类型
 *
 */
public class TypeString extends TypeBase {

    public String val;

    public TypeString(String val) {
        this.val = val;
    }

    @Override
    public String getVal() {
        return val;
    }
}
