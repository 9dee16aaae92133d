package com.huawei.reader.audiobooksdk.impl.account.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of an account request, e.g. "forceLogin" with the AudioBookSdk.LoginMode.
 */
public class AccountRequestParam {
    private final Map<String, Object> params = new HashMap<>();

    public AccountRequestParam put(String key, Object value) {
        if (key != null) {
            params.put(key, value);
        }
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public boolean containsKey(String key) {
        return params.containsKey(key);
    }
}
