/*
 * Holds one public boolean and returns it autoboxed as a Boolean through getVal.
 */
package com.huawei.hvi.ability.stats.data;

/**
 * boolean类型
 *
 */
public class TypeBoolean extends TypeBase {

    public boolean val;

    public TypeBoolean(boolean val) {
        this.val = val;
    }

    @Override
    public Boolean getVal() {
        return val;
    }
}
