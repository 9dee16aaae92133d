/*
 * A capacity-bounded cache over NotifyingLruCache in which each value is wrapped in a CacheEntry
 * with an absolute expiry time. The expiry time is taken from ServerTimeManager's current time.
 * Expiry is checked only when get is called: an expired entry is removed then and null is
 * returned. An expire setting below zero means entries never expire. A remove listener is given
 * the unwrapped value rather than the entry.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;
import com.huawei.hvi.ability.component.log.Logger;

public class MemoryCache<K, V> {

    public NotifyingLruCache<K, CacheEntry<K, V>> entries;
    /**
     * -1 means no expiry; the three-argument constructor replaces it, and a negative duration
     * there also disables expiry.
     */
    public long expireMillis = -1L;

    public MemoryCache(int maxCapacity) {
        entries = new NotifyingLruCache<K, CacheEntry<K, V>>(maxCapacity);
    }

    public MemoryCache(int maxCapacity, long expire, TimeUnit u) {
        this(maxCapacity);
        expireMillis = u.toMillis(expire);
    }

    public V put(@NonNull K key, @NonNull V value) {
        if (!Preconditions2.checkAllNotNull(key, value)) {
            Logger.w("ReaderCommon_MemoryCache", "put key or value is null");
            return null;
        }

        // With a 5-minute expiry, a put at server time T stores T + 300000 ms.
        long expireTime = expireMillis < 0 ? -1 : ServerTimeManager.getInstance().getCurrentTime() + expireMillis;
        CacheEntry<K, V> entry = new CacheEntry<>(key, value, expireTime);
        entry = entries.put(key, entry);
        // Returns the value this key held before, or null if there was none.
        return entry != null ? entry.getValue() : null;
    }

    public V get(K key) {
        if (key == null) {
            Logger.w("ReaderCommon_MemoryCache", "get key is null");
            return null;
        }

        CacheEntry<K, V> entry = entries.get(key);
        if (entry == null) {
            Logger.w("ReaderCommon_MemoryCache", "get is null");
            return null;
        } else {
            // check if key exists and its expireTime
            if (entry.getExpireTime() >= 0 && entry.getExpireTime() - ServerTimeManager.getInstance().getCurrentTime() <= 0) {
                // The entry is removed as a side effect of reading, so a second get finds nothing
                // even if the expiry setting changes later.
                entries.remove(key);
                return null;
            } else {
                return entry.getValue();
            }
        }
    }

    public V remove(K key) {
        if (key == null) {
            Logger.w("ReaderCommon_MemoryCache", "remove key is null");
            return null;
        }
        CacheEntry<K, V> entry = entries.remove(key);
        return entry != null ? entry.getValue() : null;
    }

    public void clear() {
        // Clears everything through the LRU cache's own eviction, which presumably raises removal
        // notifications; the code shown does not confirm this.
        entries.evictAll();
    }

    public void setRemoveListener(NotifyingLruCache.RemoveListener<K, V> listener) {
        if (listener != null) {
            // Adapts the caller's listener to the entry-typed cache and passes null on when the
            // entry is null. A null listener is ignored, leaving any earlier one in place.
            entries.setRemoveListener((k, v) -> listener.onRemoved(k, v == null ? null : v.getValue()));
        }
    }

    public class CacheEntry<K, V> {
        public K key;
        public V value;
        public long expireTime;

        public CacheEntry(K key, V value, long expireTime) {
            this.key = key;
            this.value = value;
            this.expireTime = expireTime;
        }

        public V getValue() {
            return value;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public K getKey() {
            return this.key;
        }

    }
}
