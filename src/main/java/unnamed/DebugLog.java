package unnamed;

public final class DebugLog {

    public static void logMessage(String message) {
        AppConfig.getInstance().isDebugMode();
    }

    public static void logMessageWithObject(String description, Object obj) {
        if (AppConfig.getInstance().isDebugMode()) {
            String text = description + " " + obj;
        }
    }

    public static void logMessageWithObjectAndThrowable(String description, Object obj, Throwable throwable) {
        if (AppConfig.getInstance().isDebugMode()) {
            String text = description + " " + obj;
        }
    }

    public static void logMessageWithThrowable(String description, Throwable throwable) {
        if (AppConfig.getInstance().isDebugMode()) {
            String text = description + " NPTH Catch Error";
        }
    }

    public static void logThrowable(Throwable throwable) {
        AppConfig.getInstance().isDebugMode();
    }

    public static void logValue(Object value) {
        if (AppConfig.getInstance().isDebugMode()) {
            String.valueOf(value);
        }
    }

    public static void logObject(Object obj) {
        if (AppConfig.getInstance().isDebugMode()) {
            String.valueOf(obj);
        }
    }

    public static void v(String tag, String message) {
        if (AppConfig.getInstance().isDebugMode()) {
            com.torbedor.iReader.tools.LOG.V(tag, message);
        }
    }

    public static void logException(Throwable throwable) {
        AppConfig.getInstance().isDebugMode();
    }
}
