/*
 * Keeps named tables of long counters in memory, each table a CounterBucket that maps string keys
 * to running totals. The store-level lock guards only the map of buckets: a lookup or create
 * happens under it, then the bucket's own lock covers the add, read or remove of its keys, so
 * separate tables do not contend on one lock. Every operation takes keys in pairs, and the
 * single-key methods pass null as the second key, which the bucket skips. getPair returns null for
 * a missing table, and a missing key yields a null element.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * 多个计数器数据容器
 */
public class CounterStore {
    /**
     * Holds one table's counters. The public pair methods take the bucket lock, so both keys are
     * changed or read in one step.
     */
    public static class CounterBucket {
        public final Object lock = new Object();
        /**
         * Each value is the sum of every amount added for that key since it was created or last
         * removed.
         */
        public Map<String, Long> counts = new HashMap<String, Long>();

        /**
         * Adds key and count to the counter.
         * <p>
         * If key previously exists, update the count. Otherwise add the key the
         * the counter.
         *
         * @param key
         *            Key whose count to be updated
         * @param count
         *            Count of the key to be added to the counter
         */
        private void addCount(String key, long count) {
            if (key == null) {
                return;
            }

            // The first add stores the count as given and later adds sum onto it; for example,
            // adding 3 then 4 for one key leaves 7. Long addition wraps on overflow without an
            // error.
            Long c = counts.get(key);
            if (c == null) {
                counts.put(key, count);
            } else {
                counts.put(key, c + count);
            }
        }

        private Long getCount(String key) {
            if (key == null) {
                return null;
            }

            return counts.get(key);
        }

        private void removeCount(String key) {
            if (key == null) {
                return;
            }

            counts.remove(key);
        }

        public void addPair(String key1, long v1, String key2, long v2) {
            synchronized (lock) {
                addCount(key1, v1);
                addCount(key2, v2);
            }
        }

        public Pair<Long, Long> getPair(String key1, String key2) {
            synchronized (lock) {
                Long v1 = getCount(key1);
                Long v2 = getCount(key2);

                // Either element is null when its key is null or absent from this bucket.
                return new Pair<Long, Long>(v1, v2);
            }
        }

        public void removePair(String key1, String key2) {
            synchronized (lock) {
                removeCount(key1);
                removeCount(key2);
            }
        }
    }

    /**
     * Guards the buckets map only; it is released before any bucket work, so a bucket operation
     * does not hold up other tables.
     */
    public final Object lock = new Object();

    public Map<String, CounterBucket> buckets = new HashMap<String, CounterBucket>();

    /**
     * @param keyTable
     *            计数器的类型 keyTable
     * @param key
     *            计数器的键
     * @param value
     *            计数器的值
     *
     */
    public void increment(String keyTable, String key, long value) {
        // A null second key makes the bucket skip it, so only key receives value.
        increment(keyTable, key, value, null, 0L);
    }

    /**
     * @param keyTable
     *            计数器的类型 keyTable
     * @param key1
     *            第一个计数器的键
     * @param value1
     *            计数器的值
     * @param key2
     *            第二个计数器的键
     * @param value2
     *            计数器的值
     */
    public void increment(String keyTable, String key1, long value1, String key2, long value2) {
        CounterBucket bucket;
        // The get-or-create runs under the store lock, so two threads incrementing a new table end
        // up sharing the same bucket.
        synchronized (lock) {
            bucket = buckets.get(keyTable);
            if (bucket == null) {
                bucket = new CounterBucket();
                buckets.put(keyTable, bucket);
            }
        }
        bucket.addPair(key1, value1, key2, value2);
    }

    public Pair<Long, Long> getPair(String bundleId, String key1, String key2) {
        CounterBucket bucket;
        synchronized (lock) {
            bucket = buckets.get(bundleId);
        }

        if (bucket != null) {
            return bucket.getPair(key1, key2);
        } else {
            return null;
        }
    }

    public Long getCount(String bundleId, String key) {
        // Reads a pair with a null second key and keeps the first element, which is null when the
        // table is missing or the key is absent.
        Pair<Long, Long> result = getPair(bundleId, key, null);
        if (result == null) {
            return null;
        }
        Long count = result.first;
        return count;
    }

    /**
     * 删除keyTable下的所有数据
     */
    public void removeKey(String bundleId) {
        synchronized (lock) {
            // Drops the whole table; a later increment for that name starts a fresh bucket from
            // zero.
            buckets.remove(bundleId);
        }
    }

    /**
     * 删除keyTable下key的数据
     */
    public void removeEntries(String keyTable, String key) {
        // The null second key is skipped by removePair, so only key is removed.
        removeEntryPair(keyTable, key, null);
    }

    public void removeEntryPair(String bundleId, String key1, String key2) {
        CounterBucket bucket;
        synchronized (lock) {
            bucket = buckets.get(bundleId);
        }

        // A missing table is not created just to remove from it.
        if (bucket != null) {
            bucket.removePair(key1, key2);
        }
    }
}
