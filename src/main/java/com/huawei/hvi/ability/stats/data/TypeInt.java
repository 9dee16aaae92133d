/*
 * Holds one public int, which getVal returns autoboxed as an Integer.
 */
package com.huawei.hvi.ability.stats.data;

/**
 * int类型
 *
 */
public class TypeInt extends TypeBase {

    public int val;

    public TypeInt(int val) {
        this.val = val;
    }

    @Override
    public Integer getVal() {
        return val;
    }
}
