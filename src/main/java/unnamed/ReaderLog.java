package unnamed;

/**
 * Log entry points whose output is discarded.
 */
public class ReaderLog {
    /**
     * error
     * @param tag log tag
     * @param msg log msg
     */
    public static void E(String tag, String msg) {
    }

    /**
     * info
     * @param tag log tag
     * @param msg log msg
     */
    public static void I(String tag, String msg) {
    }
}
