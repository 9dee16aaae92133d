package unnamed;

/**
 * Hands a database result to its callback when run (on the main thread): the result, or the
 * operation type when the operation failed.
 */
public class DatabaseResultRunnable implements Runnable {
    private final PlaybackOrderCallback callback;

    private final DatabaseResult result;

    private final String operationType;

    private final boolean failed;

    public DatabaseResultRunnable(PlaybackOrderCallback callback, DatabaseResult result, String operationType,
        boolean failed) {
        this.callback = callback;
        this.result = result;
        this.operationType = operationType;
        this.failed = failed;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        if (failed || result == null) {
            callback.onDatabaseFailure(operationType);
        } else {
            callback.onDatabaseSuccess(result);
        }
    }
}
