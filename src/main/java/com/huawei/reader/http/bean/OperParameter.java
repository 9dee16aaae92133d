package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 运营参数: one key/value pair of the server configuration
 */
public class OperParameter extends CustomFieldHolder {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
