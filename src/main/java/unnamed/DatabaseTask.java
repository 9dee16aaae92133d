package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One database operation run off the main thread: operationDB runs on the database thread (one
 * for all tasks, so operations keep their order), and its result reaches the callback on the main
 * thread, onDatabaseSuccess with the result or onDatabaseFailure with the operation type when it
 * threw or gave null.
 */
public abstract class DatabaseTask extends AsyncTask<Object, Void, OperationData> {
    private static final String TAG = "DBCM_DatabaseTask";

    /**
     * Runs every database task, one after the other.
     */
    private static final Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Private: an anonymous task reads "callback" as the one of the method that makes it (not this).
     */
    private DatabaseCallback2 callback;

    public String operationType;

    public Exception exception;

    public DatabaseTask(DatabaseCallback2 callback, String operationType) {
        this.callback = callback;
        this.operationType = operationType;
    }

    /**
     * Queues the task on the database thread.
     */
    public void execTask() {
        executeOnExecutor(DB_EXECUTOR);
    }

    /**
     * The database work; its result goes to the callback.
     */
    public abstract OperationData operationDB() throws Exception;

    @Override
    protected final OperationData doInBackground(Object... params) {
        return onExecute(params);
    }

    public OperationData onExecute(Object... params) {
        OperationData result = null;
        try {
            result = operationDB();
        } catch (Exception e) {
            exception = e;
            AppLog2.e(TAG, "operationDB failed, operationType: " + operationType, e);
        }
        return result;
    }

    @Override
    public void onPostExecute(OperationData result) {
        if (result == null || exception != null) {
            onError(exception);
        } else {
            onResult(result);
        }
    }

    public void onResult(OperationData result) {
        if (callback != null) {
            callback.onDatabaseSuccess(result);
        }
    }

    /**
     * The callback learns only the operation type that failed.
     */
    public void onError(Exception e) {
        if (callback != null) {
            callback.onDatabaseFailure(operationType);
        }
    }
}
