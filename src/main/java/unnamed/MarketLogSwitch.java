package unnamed;

import android.util.Log;

/**
 * The levels that MarketInstallLogger writes: each is on when the system log lets the
 * MarketInstallService tag through at that level.
 */
public final class MarketLogSwitch {
    private static final String TAG = "MarketInstallService";

    private MarketLogSwitch() {
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return Log.isLoggable(TAG, Log.INFO);
    }

    public static boolean isErrorEnabled() {
        return Log.isLoggable(TAG, Log.ERROR);
    }
}
