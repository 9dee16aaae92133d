/*
 * Holds one JSONArray by reference; getVal returns that same object, so changes made through it
 * are shared.
 */
package com.huawei.hvi.ability.stats.data;

import org.json.JSONArray;

/**
 * jsonArray类型
 *
 */
public class TypeJsonArray extends TypeBase {


    public JSONArray val;

    public TypeJsonArray(JSONArray val) {
        this.val = val;
    }

    @Override
    public JSONArray getVal() {
        return val;
    }
}
