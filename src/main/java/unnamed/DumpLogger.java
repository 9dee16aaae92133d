package unnamed;

/**
 * Log of the memory dump checker.
 */
public final class DumpLogger {
    private static final String TAG = "DumpChecker";

    private DumpLogger() {
    }

    public static void log(String message) {
        AppLog2.i(TAG, message);
    }
}
