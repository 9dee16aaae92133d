package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a second click of the same kind that comes too soon after the first (double taps that
 * would open a page twice).
 */
public final class ClickGuard {

    /** Default window in ms. */
    public static final long DEFAULT_INTERVAL = 500L;

    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    private ClickGuard() {
    }

    public static boolean avoidQuickClick(String key) {
        return avoidQuickClick(key, DEFAULT_INTERVAL);
    }

    public static boolean avoidQuickClick(String key, int interval) {
        return avoidQuickClick(key, (long) interval);
    }

    /**
     * @param key what was clicked
     * @param interval the window in ms
     * @return true when the last click with this key lies less than interval ago (drop this one);
     *     false otherwise, and this click starts a new window
     */
    public static boolean avoidQuickClick(String key, long interval) {
        long now = SystemClock.elapsedRealtime();
        synchronized (LAST_CLICKS) {
            Long last = LAST_CLICKS.get(key);
            if (last != null && now - last >= 0 && now - last < interval) {
                return true;
            }
            LAST_CLICKS.put(key, now);
            return false;
        }
    }
}
