/*
 * Checks whether an ensure event was recorded at or after a start time, using a shared static map
 * from event key to time. isEnsureAll checks the fixed "ensure_all" key, and isEnsured checks an
 * MD5 of the event id.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public class EnsureGate {
    public static final HashMap<String, Long> ensureTimes = new HashMap<>();

    public static boolean isEnsureAll(Object aKey) {
        if (aKey == null) {
            aKey = DefaultKeyProvider.getDefaultKey();
        }
        return isEnsuredSince(aKey, "ensure_all", EnsureTimeProvider.getEnsureAllTime(aKey));
    }

    public static boolean isEnsured(Object aKey, String aEnsureEventId) {
        if (TextUtils.isEmpty(aEnsureEventId)) {
            return true;
        }
        String md5Key = Md5Utils.md5(aEnsureEventId);
        return isEnsuredSince(aKey, md5Key, EnsureTimeProvider.getEnsureTime(aKey));
    }

    public static synchronized boolean isEnsuredSince(Object aKey, String aEnsureEventId, long aStartTime) {
        if (aEnsureEventId == null) {
            return false;
        }

        Long val = ensureTimes.get(aEnsureEventId);
        if (val == null) {
            val = 0L;
        }
        // A missing entry reads as 0, so any positive start time yields false.
        return val >= aStartTime;
    }
}
