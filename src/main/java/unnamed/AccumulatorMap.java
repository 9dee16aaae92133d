package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Running totals by key: each entry keeps the sum of the deltas added and how many were added.
 */
public class AccumulatorMap {
    public final Map<String, Entry> entries = new HashMap<>();

    public static class Entry {
        public final String key;
        public float total;
        public int count;

        public Entry(String key, float total) {
            this.key = key;
            this.total = total;
            this.count = 1;
        }
    }
}
