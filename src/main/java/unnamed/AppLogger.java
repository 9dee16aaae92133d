package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * Log of the audio module (fm.qingting). It writes to logcat only while {@link #debug} is on
 * (FmHelper.setDebug); errors are always written.
 */
public final class AppLogger {

    public static final String TAG = "QTLog";

    /**
     * Set by FmHelper from the host's debug switch.
     */
    public static boolean debug;

    private AppLogger() {
    }

    private static String join(String msg, Object... values) {
        if (values == null || values.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        for (Object value : values) {
            builder.append(' ').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return builder.toString();
    }

    /**
     * Logs a message followed by the given values.
     */
    public static void log(String msg, Object... values) {
        if (debug) {
            Log.d(TAG, join(msg, values));
        }
    }

    /**
     * Logs a name and its value.
     */
    public static void logValue(String name, Object value) {
        if (debug) {
            Log.d(TAG, name + value);
        }
    }

    /**
     * Logs under its own tag.
     */
    public static void logWithTag(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logEvent(String msg) {
        if (debug) {
            Log.i(TAG, "event " + msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        info(msg);
    }
}
