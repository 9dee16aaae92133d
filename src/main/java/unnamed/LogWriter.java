package unnamed;

import android.util.Log;

/**
 * Writes a line of the APM log to the system log: a line with a throwable as a warning with its stack.
 */
public class LogWriter {
    public static void log(String tag, String msg, Throwable exception) {
        if (exception != null) {
            Log.w(tag, msg, exception);
        } else {
            Log.d(tag, msg);
        }
    }
}
