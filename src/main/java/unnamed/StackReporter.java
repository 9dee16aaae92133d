package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Reports a stack to the crash-report service. That service isn't run in this build: the report is
 * written to the log and dropped, nothing is sent.
 */
public class StackReporter {
    private static final String TAG = "StackReporter";

    /**
     * Reports the stack from index skip on (the reporter's own frames come first).
     */
    public static void report(StackTraceElement[] stack, int skip, String title, String override,
        Map<String, String> map) {
        StringBuilder sb = new StringBuilder().append(title).append(": ").append(override);
        if (map != null) {
            sb.append(' ').append(map);
        }
        for (int i = Math.max(skip, 0); stack != null && i < stack.length; i++) {
            sb.append("\n\tat ").append(stack[i]);
        }
        Log.w(TAG, sb.toString());
    }

    public static void report(Throwable throwable, String override, boolean withStack) {
        if (withStack) {
            Log.w(TAG, String.valueOf(override), throwable);
        } else {
            Log.w(TAG, override + ": " + throwable);
        }
    }
}
