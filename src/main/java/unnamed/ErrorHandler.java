package unnamed;

/**
 * Where the audio module's player puts an error thrown by one of its listeners: it is logged, and the
 * other listeners are still told.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(Throwable e) {
        AppLogger.logError("listener failed: " + android.util.Log.getStackTraceString(e));
    }
}
