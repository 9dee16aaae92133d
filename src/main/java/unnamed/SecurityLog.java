/*
 * withPrefix returns the tag with the fixed prefix in front. The level methods take a tag and
 * message, logTrace does nothing, and the others call withPrefix without using its result, so no
 * output is produced by this code.
 */
package unnamed;

public class SecurityLog {
    public static final String TAG_PREFIX = "SecurityComp10200303: ";

    public static String withPrefix(String tag) {
        return TAG_PREFIX + tag;
    }

    public static void logTrace(String tag, String msg) {
    }

    public static void logVerbose(String tag, String msg) {
        withPrefix(tag);
    }

    public static void logDebug(String tag, String msg) {
        withPrefix(tag);
    }

    public static void logInfo(String tag, String msg) {
        withPrefix(tag);
    }

    public static void logWarn(String tag, String msg) {
        withPrefix(tag);
    }

    public static void logError(String tag, String msg, Throwable th) {
        withPrefix(tag);
    }
}
