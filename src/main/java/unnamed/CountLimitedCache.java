/*
 * Counts how often string keys are recorded, keeping them in a primary map capped at 50 entries
 * and promoting frequently seen keys into a secondary map capped at 20. recordEntry is the only
 * mutator and is synchronized. Each hit refreshes an entry's createdTime, which drives eviction in
 * both maps, and Holder offers one shared instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts accesses per key; keys accessed often enough move from the primary map to the secondary map.
 */
public class CountLimitedCache {
    public Map<String, SortableEntry> primaryMap;
    public Map<String, SortableEntry> secondaryMap;
    /**
     * Evaluates to 3; an entry is promoted on the access whose pre-increment count exceeds 3.
     */
    public int promoteThreshold = Math.min(3, 25);
    /**
     * Highest count seen on a secondary-map hit; primary-map counts never update it.
     */
    public int peakAccessCount = 0;

    public synchronized void recordEntry(long size, String key, String value) {
        // Created eagerly so the promotion branch below can read its size.
        if (this.secondaryMap == null) {
            this.secondaryMap = new HashMap<>();
        }
        // Secondary hits only bump the count and timestamp; the key stays there and is never
        // demoted.
        if (this.secondaryMap.containsKey(key)) {
            SortableEntry item = this.secondaryMap.get(key);
            item.count++;
            item.createdTime = System.currentTimeMillis();
            if (item.count > this.peakAccessCount) {
                this.peakAccessCount = item.count;
            }
        } else if (this.primaryMap == null || !this.primaryMap.containsKey(key)) {
            // The first key recorded creates the map and skips the capacity check.
            if (this.primaryMap == null) {
                this.primaryMap = new HashMap<>();
                SortableEntry entry = new SortableEntry(key, size, value);
                this.primaryMap.put(key, entry);
            } else {
                // At 50 entries, the entry with the smallest createdTime (the first found on ties)
                // is evicted before inserting, keeping the map at 50.
                if (this.primaryMap.size() >= 50) {
                    long creationTime = Long.MAX_VALUE;
                    String nameToRemove = null;
                    for (Map.Entry<String, SortableEntry> entryFromPrimary1 : this.primaryMap.entrySet()) {
                        if (entryFromPrimary1.getValue().createdTime < creationTime) {
                            creationTime = entryFromPrimary1.getValue().createdTime;
                            nameToRemove = entryFromPrimary1.getValue().name;
                        }
                    }
                    if (nameToRemove != null) {
                        this.primaryMap.remove(nameToRemove);
                    }
                }
                SortableEntry entry2 = new SortableEntry(key, size, value);
                this.primaryMap.put(key, entry2);
            }
        } else {
            SortableEntry entryFromPrimary3 = this.primaryMap.get(key);
            // the threshold is compared with the count before this access
            int previousCount = entryFromPrimary3.count++;
            entryFromPrimary3.createdTime = System.currentTimeMillis();
            if (previousCount > this.promoteThreshold) {
                // The same entry object, count included, moves to the secondary map.
                this.primaryMap.remove(key);
                // At 20 entries one is evicted first so the map stays at 20.
                if (this.secondaryMap.size() >= 20) {
                    long now = System.currentTimeMillis();
                    long oldest = now;
                    for (SortableEntry entryFromSecondary0 : this.secondaryMap.values()) {
                        if (entryFromSecondary0.createdTime < oldest) {
                            oldest = entryFromSecondary0.createdTime;
                        }
                    }
                    // The cutoff is midway between the oldest createdTime and now, e.g. oldest 500
                    // and now 1000 gives 750. Only entries touched at or before it are candidates,
                    // and the lowest count among them is evicted. The oldest entry always qualifies.
                    long myShare = (now - oldest) / 2 + oldest;
                    long numberToRemove = Long.MAX_VALUE;
                    String nameToRemove2 = null;
                    for (Map.Entry<String, SortableEntry> entryFromSecondary1 : this.secondaryMap.entrySet()) {
                        if (entryFromSecondary1.getValue().createdTime <= myShare && entryFromSecondary1.getValue().count < numberToRemove) {
                            numberToRemove = entryFromSecondary1.getValue().count;
                            nameToRemove2 = entryFromSecondary1.getValue().name;
                        }
                    }
                    if (nameToRemove2 != null) {
                        this.secondaryMap.remove(nameToRemove2);
                    }
                }
                this.secondaryMap.put(key, entryFromPrimary3);
            }
        }
    }

    public static class Holder {
        /**
         * Created when Holder is first initialized, following the JVM's class initialization
         * rules.
         */
        public static final CountLimitedCache INSTANCE = new CountLimitedCache();

    }
}
