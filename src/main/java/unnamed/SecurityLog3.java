package unnamed;

/**
 * Each method builds the prefixed tag from the tag argument; the message arguments are not used.
 */
public class SecurityLog3 {
    public static final String LOG_PREFIX = "SecurityComp10200303: ";

    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
        withPrefix(tag);
    }

    public static void logException(String tag, String msg, Throwable th) {
        withPrefix(tag);
    }

    public static void logInfo(String tag, String msg) {
        withPrefix(tag);
    }

    public static void logVerbose(String tag, String msg) {
        withPrefix(tag);
    }

    public static void logWarn(String tag, String msg) {
        withPrefix(tag);
    }

    /**
     * For example, "Net" becomes "SecurityComp10200303: Net".
     */
    public static String withPrefix(String tag) {
        return LOG_PREFIX + tag;
    }
}
