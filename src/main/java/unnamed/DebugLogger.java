package unnamed;

/**
 * Debug log of the start-up tracer: the parts of a message, written as one line.
 */
public final class DebugLogger {
    private static final String TAG = "StartupTracer";

    private DebugLogger() {
    }

    public static void log(String... parts) {
        if (parts == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        AppLog2.d(TAG, builder.toString());
    }
}
