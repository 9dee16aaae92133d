/*
 * Holds one cached analysis record as a mutable bean on CustomFieldHolder: a string key, an int
 * type and a LinkedHashMap of string pairs, which keeps pairs in insertion order. No accessor
 * checks or copies its value.
 */
package com.huawei.reader.common.analysis;

import java.util.LinkedHashMap;

import unnamed.CustomFieldHolder;

public class HaCacheEvent extends CustomFieldHolder {
    public String key;

    public int type;

    public LinkedHashMap<String, String> valueMap;

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public LinkedHashMap<String, String> getValueMap() {
        return valueMap;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValueMap(LinkedHashMap<String, String> valueMap) {
        this.valueMap = valueMap;
    }
}
