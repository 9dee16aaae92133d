/*
 * Keeps a static concurrent map from trace name to CacheEntry. registerEntry ignores empty names
 * and null entries. isEntryAllowed returns false for empty arguments or an unknown name; otherwise
 * the entry's checker decides, using a SampleKey built from the version. In debug builds the
 * version is also passed to StatsLogger first.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {
    public static ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<>();
    public static CacheConfig cacheConfig;

    public static void registerEntry(String traceName, CacheEntry entry) {
        if (TextUtils.isEmpty(traceName) || entry == null) {
            return;
        }

        entries.put(traceName, entry);
    }

    public static boolean isEntryAllowed(String traceName, String version) {
        if (TextUtils.isEmpty(traceName) || TextUtils.isEmpty(version)) {
            return false;
        }

        CacheEntry entry = entries.get(traceName);
        if (entry == null) {
            return false;
        }

        // entries with a 30 minute duration are never allowed
        if (entry.durationMillis == 1800000L) {
            return false;
        }

        if (GlobalConfig.isDebug()) {
            StatsLogger.concat(new String[]{version});
        }
        return entry.entryChecker.check(SampleKey.of(version));
    }
}
