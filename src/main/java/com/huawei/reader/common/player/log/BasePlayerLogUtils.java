/*
 * Stores player log events by string key in a MemoryCache of capacity 2, which subclasses read
 * back when reporting.
 */
package com.huawei.reader.common.player.log;

import com.huawei.reader.utils.base.MemoryCache;

/**
 * 播放器log工具基类
 */
public class BasePlayerLogUtils<T> {
    // 事件缓存，最多存放两个事件
    public MemoryCache<String, T> eventMap = new MemoryCache<>(2);

    public T getEvent(String key) {
        return eventMap.get(key);
    }

    public void putEvent(String key, T event) {
        eventMap.put(key, event);
    }
}
