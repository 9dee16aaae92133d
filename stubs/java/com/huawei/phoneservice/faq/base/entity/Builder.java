// Stand-in for the FAQ/feedback SDK class Builder: the SDK's start parameters by key.
package com.huawei.phoneservice.faq.base.entity;

import java.util.HashMap;
import java.util.Map;

public class Builder {
    private final Map<String, String> values = new HashMap<String, String>();

    public Builder set(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    public Map<String, String> getMap() {
        return new HashMap<String, String>(values);
    }
}
