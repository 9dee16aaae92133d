/*
 * Throttles work per tag: isExpired says whether more than min ms have passed since the tag last
 * expired, and records the new time only when it has. Timestamps live in one static concurrent map
 * shared by all callers, so an unseen tag is expired on its first call.
 */
package com.huawei.openalliance.ad.utils;

import com.huawei.openalliance.ad.AdLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TimeIntervalControl {
    public static final Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public static boolean isExpired(String tag) {
        return isExpired(tag, 60000);
    }

    // Returns true and records the current time when the tag was last recorded more than min ms ago
    public static boolean isExpired(String tag, int min) {
        if (tag == null) {
            // A null tag is always expired and never recorded.
            return true;
        }
        boolean expired;
        long ct = System.currentTimeMillis();
        Long time = timestamps.get(tag);
        if (time != null) {
            // Example with min 60000: recorded at 1000, a call at 30000 gives 29000 and returns
            // false without updating; a call at 62000 gives 61000, returns true and records 62000.
            if (ct - time > min) {
                expired = true;
            } else {
                expired = false;
            }
            if (!expired) {
                if (AdLogger.isDebugEnabled()) {
                    AdLogger.debug("TimeIntervalControl", "tag: %s isExpired %s", tag, Boolean.valueOf(expired));
                }
                return expired;
            }
        }
        expired = true;
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug("TimeIntervalControl", "tag: %s isExpired %s", tag, Boolean.valueOf(expired));
        }
        timestamps.put(tag, Long.valueOf(ct));
        return expired;
    }
}
