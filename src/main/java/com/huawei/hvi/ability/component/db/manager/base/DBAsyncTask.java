/*
 * Base for one-shot database tasks: subclasses put the work in operationDB, onExecute runs it and
 * stores any exception, and onPostExecute turns the outcome into onDatabaseSuccess or
 * onDatabaseFailure on the callback given at construction. Tasks are submitted through
 * AsyncTaskBase under a task group name.
 */
package com.huawei.hvi.ability.component.db.manager.base;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.hvi.ability.component.db.DatabaseResult;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.AsyncTaskBase;

/**
 * The Class DBAsyncTask.
 *
 */
public abstract class DBAsyncTask extends AsyncTaskBase<Object, Void, DatabaseResult> {
    public static final String TAG = "DBCM_DBAsyncTask";

    public static final String TASK_TYPE = "DBAsyncTask";

    public DatabaseCallback callback;

    public String operationType;

    /**
     * Set only when operationDB throws; onPostExecute checks it to choose the failure path.
     */
    public Exception mException;

    public DBAsyncTask(DatabaseCallback databaseCallback, String operationType) {
        callback = databaseCallback;
        this.operationType = operationType;
    }

    public void execTask() {
        submitWithGroup(TASK_TYPE);
    }

    public void execTaskWithGroup(String taskGroup) {
        // A null group falls back to the default group that execTask uses.
        taskGroup = (taskGroup == null) ? TASK_TYPE : taskGroup;
        submitWithGroup(taskGroup);
    }

    public void onError(Exception e) {
        if (callback != null) {
            callback.onDatabaseFailure(operationType);
        }
    }

    public void onResult(DatabaseResult databaseResult) {
        if (callback != null) {
            callback.onDatabaseSuccess(databaseResult);
        }
    }

    @Override
    public DatabaseResult onExecute(Object... params) {
        DatabaseResult result = null;

        try {
            result = operationDB();
        } catch (Exception e) {
            mException = e;
            Logger.e(TAG, e);
        }

        return result;
    }

    @Override
    public void onPostExecute(DatabaseResult databaseResult) {
        // A null result counts as failure even without an exception, so operationDB must return a
        // non-null DatabaseResult to report success.
        if (databaseResult == null || mException != null) {
            onError(mException);
        } else {
            onResult(databaseResult);
        }
    }

    /**
     * Operation DB database result.
     *
     * @return the database result
     * @throws Exception the exception
     */
    public abstract DatabaseResult operationDB() throws Exception;
}
