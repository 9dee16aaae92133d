/*
 * Holds a string-to-string map by reference; getVal returns that same map, so edits made through
 * either reference are shared.
 */
package com.huawei.hvi.ability.stats.data;

import java.util.Map;

/**
 * map类型
 *
 */
public class TypeMap extends TypeBase {


    public Map<String, String> val;

    public TypeMap(Map<String, String> val) {
        this.val = val;
    }

    @Override
    public Map<String, String> getVal() {
        return val;
    }
}
