/*
 * Stores counts in CounterStore under a key prefixed with count:: and reads back a ratio from the
 * stored pair.
 */
package unnamed;

import android.util.Pair;

public final class CountMetric extends CounterStore {
    public static final String COUNT_PREFIX = "count::";
    public static final int DEFAULT_STEP = 1;

    public void increment2(String category, String key, long value) {
        increment(category, key, value, COUNT_PREFIX + key, DEFAULT_STEP);
    }

    public long average(String category, String key) {
        Pair pair = getPair(category, key, COUNT_PREFIX + key);
        if (!(pair == null || pair.first == null || pair.second == null)) {
            // Long division truncates, so a pair of 7 and 2 yields 3; the -1 below means no
            // complete pair was found.
            return ((Long) pair.first).longValue() / ((Long) pair.second).longValue();
        }
        return -1;
    }
}
