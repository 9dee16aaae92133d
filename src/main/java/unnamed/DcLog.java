package unnamed;

/**
 * Log of the delay analyser.
 */
public final class DcLog {
    private DcLog() {
    }

    public static void w(String tag, String message) {
        AppLog2.w(tag, message);
    }
}
