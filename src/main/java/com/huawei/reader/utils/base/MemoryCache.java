/*
 * Keeps values in an in-process LruCache, wrapped in CacheItem records that carry an absolute
 * expiry time, or -1 for none. put stamps each item from expireMillis at insertion time, and
 * remove drops an item directly. get evicts and hides an item once its time has passed. Expiry is
 * checked only on read, so stale items keep their slots until they are read or pushed out in LRU
 * order.
 */
package com.huawei.reader.utils.base;

import android.util.LruCache;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.TimeUnit;

/**
 * 基于LruCache实现的内存存储缓存<br>
 * 1、缓存绑定到进程，仅限与进程期间使用<br>
 * 2、缓存存储，不是持久保存<br>
 * <br>
 *
 * @param <K> 约束key的类型，防止逻辑中用错<br>
 * @param <V> 约束V的类型<br>
 */
public class MemoryCache<K, V> {
    /**
     * Lru缓存<br>
     */
    public LruCache<K, CacheItem<K, V>> cache;

    /**
     * 缓存过期时间 -1代表永不过期
     */
    public long expireMillis = -1;

    /**
     * 构造器<br>
     *
     * @param cacheSize 缓存数目<br>
     */
    public MemoryCache(int cacheSize) {
        // No sizeOf is supplied, so cacheSize is the maximum number of entries; a value of zero or
        // less makes LruCache throw.
        cache = new LruCache<>(cacheSize);
    }

    /**
     * 构造器<br>
     *
     * @param cacheSize  缓存数目<br>
     * @param expireTime 过期时长
     * @param timeUnit   过期时长单位
     */
    public MemoryCache(int cacheSize, long expireTime, TimeUnit timeUnit) {
        this(cacheSize);
        // Converting once to milliseconds lets put add a fixed amount to the current time; for
        // example, 2 MINUTES becomes 120000.
        expireMillis = timeUnit.toMillis(expireTime);
    }

    /**
     * 获取key对应的value<br>
     *
     * @param key 缓存key
     * @return value 缓存值
     */
    public V get(K key) {
        // LruCache rejects null keys, so they are filtered out before the lookup.
        if (key == null) {
            Logger.w("ReaderCommon_MemoryCache", "get key is null");
            return null;
        }
        CacheItem<K, V> item = cache.get(key);
        if (item == null) {
            return null;
        }

        // With expireMillis 5000 and a put at time 1000, expireTime is 6000. A get at 6000 gives
        // 6000 - 6000 = 0, so the item is removed and null is returned. Items stamped -1 skip this
        // check.
        if (item.getExpireTime() >= 0 && item.getExpireTime() - HRTimeUtils.getCurrentTime() <= 0) {
            cache.remove(key);
            return null;
        }

        return item.getValue();
    }

    /**
     * 添加一个cache item<br>
     *
     * @param key   缓存key
     * @param value 缓存值
     * @return value旧值 缓存值
     */
    public V put(@NonNull K key, @NonNull V value) {
        if (!CheckUtils.checkAllNotNull(key, value)) {
            Logger.w("ReaderCommon_MemoryCache", "put key or value is null");
            return null;
        }

        long expireTime = expireMillis < 0 ? -1L : (HRTimeUtils.getCurrentTime() + expireMillis);
        CacheItem<K, V> item = new CacheItem<>(key, value, expireTime);

        // Replacing an entry returns the previous value even if that value had already expired.
        CacheItem<K, V> oldItem = cache.put(key, item);
        if (oldItem != null) {
            return oldItem.getValue();
        }

        return null;
    }

    /**
     * 删除key对应的value<br>
     *
     * @param key 缓存key
     * @return value 缓存值
     */
    public V remove(K key) {
        if (key == null) {
            Logger.w("ReaderCommon_MemoryCache", "remove key is null");
            return null;
        }

        CacheItem<K, V> item = cache.remove(key);
        return item != null ? item.getValue() : null;
    }

    public class CacheItem<K, V> {
        public K key;
        public V value;
        public long expireTime;

        public CacheItem(K key, V value, long expireTime) {
            this.key = key;
            this.value = value;
            this.expireTime = expireTime;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }
    }
}
