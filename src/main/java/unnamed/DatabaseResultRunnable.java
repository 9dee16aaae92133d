package unnamed;

/**
 * Hands a database result to its callback when run (posted to the main thread): the result, or the
 * operation type when the operation failed or gave nothing.
 */
public class DatabaseResultRunnable implements Runnable {
    private final DatabaseCallback2 callback;

    private final OperationData result;

    private final String operationType;

    private final boolean failed;

    public DatabaseResultRunnable(DatabaseCallback2 callback, OperationData result, String operationType,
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
