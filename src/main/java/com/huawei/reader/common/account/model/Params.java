/*
 * Holds string-keyed request options in a ConcurrentHashMap, so parameters can be read and written
 * from several threads.
 */
package com.huawei.reader.common.account.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务参数基类
 *
 */
public class Params {
    public ConcurrentHashMap<String, Object> paramMap = new ConcurrentHashMap<>();

    public Object get(String key) {
        return paramMap.get(key);
    }

    public boolean hasParams() {
        return paramMap.size() > 0;
    }

    /**
     * A null key is ignored. A null value still reaches ConcurrentHashMap, which rejects it with a
     * NullPointerException.
     */
    public void put(String key, Object value) {
        if (key != null) {
            paramMap.put(key, value);
        }
    }

}
