/*
 * Keeps running long totals per key, with keys grouped under a group name, for use from several
 * threads. Finding or creating a group happens under mainLock. A group's counters are then read
 * and updated under that group's own perGroupLock. Because addPair and read each hold perGroupLock
 * across both keys, a query never sees only one half of a paired increment. increment creates a
 * group the first time its name is used.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class ByKeyCounterStore {

    public final Object mainLock = new Object();
    public Map<String, CounterGroup> counterGroupMap = new HashMap<>();

    public static class CounterGroup {

        public final Object perGroupLock = new Object();
        public Map<String, Long> counters = new HashMap<>();

        /**
         * A null key reads as null, the same as a key that was never added.
         */
        private Long getCount(String key) {
            if (key == null) {
                return null;
            }
            return counters.get(key);
        }

        /**
         * A null key is ignored, so its amount is dropped rather than stored under null.
         */
        private void add(String key, long count) {
            if (key == null) {
                return;
            }
            Long accumulatedCount = counters.get(key);
            // Example: a stored 5 plus a count of 3 gives 8. A key not yet present simply stores
            // 3.
            accumulatedCount = accumulatedCount == null ? count : count + accumulatedCount;
            counters.put(key, accumulatedCount);
        }

        public Pair<Long, Long> read(String key1, String key2) {
            synchronized (perGroupLock) {
                return new Pair<>(getCount(key1), getCount(key2));
            }
        }

        public void addPair(String key1, long mainStream, String key2, long subStream) {
            synchronized (perGroupLock) {
                add(key1, mainStream);
                add(key2, subStream);
            }
        }

    }

    public Pair<Long, Long> query(String groupName, String key1, String key2) {
        CounterGroup group;
        synchronized (mainLock) {
            group = counterGroupMap.get(groupName);
        }
        // An unknown group name gives null rather than a pair of nulls. A known group with unknown
        // keys gives a pair holding nulls.
        if (group != null) {
            return group.read(key1, key2);
        }
        return null;
    }

    public void increment(String groupName, String key1, long amount1, String key2, long amount2) {
        CounterGroup group;
        synchronized (mainLock) {
            group = counterGroupMap.get(groupName);
            if (group == null) {
                group = new CounterGroup();
                counterGroupMap.put(groupName, group);
            }
        }

        // The add runs after mainLock is released, so updates to different groups do not block
        // each other.
        group.addPair(key1, amount1, key2, amount2);
    }

}
