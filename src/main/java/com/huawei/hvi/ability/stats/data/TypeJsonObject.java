/*
 * Holds one JSONObject by reference; getVal returns the same object, not a copy, and it may be
 * null.
 */
package com.huawei.hvi.ability.stats.data;

import org.json.JSONObject;

/**
 * jsonObject类型
 *
 */
public class TypeJsonObject extends TypeBase {

    public JSONObject val;

    public TypeJsonObject(JSONObject val) {
        this.val = val;
    }

    @Override
    public JSONObject getVal() {
        return val;
    }
}
