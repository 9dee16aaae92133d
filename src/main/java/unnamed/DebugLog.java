/*
 * Logging helpers gated on ApmDebug.isDebugMode(): every method calls that check first, and only v
 * passes anything on, handing its tag and message to the LOG.V helper when debug mode is on. The
 * other methods at most build a string locally.
 */
package unnamed;

public final class DebugLog {

    public static void logMessage(String message) {
        ApmDebug.isDebugMode();
    }

    public static void logMessageWithObject(String description, Object obj) {
        if (ApmDebug.isDebugMode()) {
            String text = description + " " + obj;
        }
    }

    public static void logMessageWithObjectAndThrowable(String description, Object obj, Throwable throwable) {
        if (ApmDebug.isDebugMode()) {
            String text = description + " " + obj;
        }
    }

    public static void logMessageWithThrowable(String description, Throwable throwable) {
        if (ApmDebug.isDebugMode()) {
            String text = description + " NPTH Catch Error";
        }
    }

    public static void logThrowable(Throwable throwable) {
        ApmDebug.isDebugMode();
    }

    public static void logValue(Object value) {
        if (ApmDebug.isDebugMode()) {
            String.valueOf(value);
        }
    }

    public static void logObject(Object obj) {
        if (ApmDebug.isDebugMode()) {
            String.valueOf(obj);
        }
    }

    /**
     * The tag and message go to LOG.V unchanged. With debug mode off, the call has no visible
     * effect.
     */
    public static void v(String tag, String message) {
        if (ApmDebug.isDebugMode()) {
            com.torbedor.iReader.tools.LOG.V(tag, message);
        }
    }

    public static void logException(Throwable throwable) {
        ApmDebug.isDebugMode();
    }
}
