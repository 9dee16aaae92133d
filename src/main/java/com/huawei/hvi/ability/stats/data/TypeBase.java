/*
 * Base for typed value holders; each subclass returns its single value through getVal.
 */
package com.huawei.hvi.ability.stats.data;

public abstract class TypeBase {
    public abstract Object getVal();
}
