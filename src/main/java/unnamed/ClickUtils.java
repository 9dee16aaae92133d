package unnamed;

import android.os.SystemClock;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Drops clicks that follow the previous one too closely (double taps on buttons of the audio
 * module).
 */
public final class ClickUtils {

    /** Window of isFastClick and isQuickClick, in ms. */
    public static final long FAST_CLICK_INTERVAL = 500L;

    /** Window of isFastDoubleClick, in ms. */
    public static final long DOUBLE_CLICK_INTERVAL = 800L;

    private static long lastClickTime;

    private static long lastDoubleClickTime;

    private static final WeakHashMap<View, Long> LAST_VIEW_CLICKS = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * @return true when the last click of any button lies less than 500 ms ago (drop this one)
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL && now >= lastClickTime;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * @return true when the last such click lies less than 800 ms ago (drop this one)
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL && now >= lastDoubleClickTime;
        if (!fast) {
            lastDoubleClickTime = now;
        }
        return fast;
    }

    /**
     * @return true when this view was clicked less than 500 ms ago (drop this one)
     */
    public static synchronized boolean isQuickClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_VIEW_CLICKS.get(view);
        if (last != null && now - last < FAST_CLICK_INTERVAL && now >= last) {
            return true;
        }
        LAST_VIEW_CLICKS.put(view, now);
        return false;
    }
}
