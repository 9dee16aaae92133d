package unnamed;

/**
 * Each method builds the prefixed tag from str; the message arguments are not used.
 */
public class SecurityLog3 {
    public static final String LOG_PREFIX = "SecurityComp10200303: ";

    public static void logDebug(String str, String msg) {
    }

    public static void logError(String str, String str2) {
        withPrefix(str);
    }

    public static void logException(String str, String str2, Throwable th) {
        withPrefix(str);
    }

    public static void logInfo(String str, String msg) {
        withPrefix(str);
    }

    public static void logVerbose(String str, String msg) {
        withPrefix(str);
    }

    public static void logWarn(String str, String str2) {
        withPrefix(str);
    }

    /**
     * For example, "Net" becomes "SecurityComp10200303: Net".
     */
    public static String withPrefix(String str) {
        return "SecurityComp10200303: " + str;
    }
}
