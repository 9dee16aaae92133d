package unnamed;

import android.util.Log;

/**
 * Reports a caught throwable to the crash-report service. That service isn't run in this build: the
 * report is written to the log and dropped, nothing is sent.
 */
public class ThrowableReporter {
    public static void report(Throwable throwable, String override) {
        Log.w("ThrowableReporter", String.valueOf(override), throwable);
    }
}
