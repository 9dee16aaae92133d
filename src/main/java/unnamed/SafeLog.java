package unnamed;

import android.util.Log;

/**
 * Logging that leaves out exception messages (they may hold user data): a stack trace is written
 * as the exception's class and its first frames only.
 */
public final class SafeLog {
    private static final String TAG = "SafeLog";

    private SafeLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }

    /**
     * Logs the class of the throwable and of its causes, each with at most maxDepth frames.
     */
    public static void printSafeStackTrace(int maxDepth, Throwable throwable) {
        Throwable current = throwable;
        StringBuilder sb = new StringBuilder();
        int guard = 0;
        while (current != null && guard++ < 10) {
            sb.append(current == throwable ? "" : "Caused by: ").append(current.getClass().getName()).append('\n');
            StackTraceElement[] frames = current.getStackTrace();
            int count = Math.min(Math.max(maxDepth, 0), frames.length);
            for (int i = 0; i < count; i++) {
                sb.append("    at ").append(frames[i]).append('\n');
            }
            current = current.getCause() == current ? null : current.getCause();
        }
        Log.e(TAG, sb.toString());
    }
}
