/*
 * Stores two counters per key, the key's own value and a companion "count::"-prefixed counter, and
 * reports their integer quotient.
 */
package unnamed;

import android.util.Pair;

public final class CountAverageStore extends ByKeyCounterStore {

    public long getRatio(String type, String key) {
        String countKey = "count::" + key;
        Pair<Long, Long> pair = query(type, key, countKey);

        if (pair != null && pair.first != null && pair.second != null) {
            // Integer division truncates: a pair of 250 and 3 yields 83.
            return pair.first / pair.second;
        }

        // -1 marks a missing pair or a missing half of it.
        return -1;
    }

    public void addCount(String type, String key, long value) {
        String countKey = "count::" + key;
        // Each call passes the value for the key and 1 for the companion count key.
        increment(type, key, value, countKey, 1L);
    }
}
