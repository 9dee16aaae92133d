/*
 * Runs greenDAO operations on one entity type asynchronously and reports them through a
 * DatabaseCallback. The constructor picks the DaoSession registered under a DAO name in the
 * DatabaseManager's map. Each public operation first checks that session and fails through
 * callbackFailed if it is missing. Otherwise it clears the session cache, wraps the real work in
 * an anonymous DBAsyncTask, submits it and records it in asyncTaskList. DBAsyncTask turns a
 * non-null DatabaseResult into success and a thrown exception or null result into failure, while
 * unSubscriber cancels the recorded tasks, closes connections and drops the callback.
 */
package com.huawei.hvi.ability.component.db.manager.base;

import android.os.AsyncTask;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.hvi.ability.component.db.DatabaseResult;
import com.huawei.hvi.ability.component.db.dao.DaoSession;
import com.huawei.hvi.ability.component.db.manager.DatabaseManager;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The type BaseDBManager.
 *
 */
public class BaseDBManager<T> implements IBaseDBManager<T> {
    public static final String TAG = "DBCM_BaseDBManager";

    public DatabaseManager databaseManager;

    /**
     * Entity class passed to queryBuilder, loadAll and deleteAll, so every operation acts on this
     * one entity's table.
     */
    public Class<T> tc;

    /**
     * Stays null when the session map is empty or holds no entry for the DAO name; each operation
     * then reports failure without touching the database.
     */
    public DaoSession daoSession;

    /**
     * Read when a task is created, not when it finishes: each DBAsyncTask keeps its own reference,
     * so setDatabaseCallback must be called before starting an operation for that operation to be
     * reported.
     */
    public DatabaseCallback callback;

    /**
     * Every submitted task is appended here so unSubscriber can cancel it; the list is only
     * created when the session map is non-empty.
     */
    public List<AsyncTask> asyncTaskList;

    /**
     * Instantiates a new Base dB manager, initialize global cache objects.
     *
     * @param entityClass the entity class
     * @param daoName     the dao name
     */
    public BaseDBManager(Class<T> entityClass, String daoName) {
        this.tc = entityClass;
        databaseManager = DatabaseManager.getInstance();
        Map<String, DaoSession> daoSessionMap = databaseManager.getDaoSessionMap();
        // With no sessions at all, daoSession and asyncTaskList are both left null; every
        // operation then stops at its null-session check, so none of them reaches the null list.
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            return;
        }

        daoSession = daoSessionMap.get(daoName);
        asyncTaskList = new ArrayList<>();
    }

    /**
     * Cancels each recorded task that is not already cancelled, passing true so a running one may
     * be interrupted.
     */
    private void cancelAsyncTask() {
        if (CollectionUtils.isEmpty(asyncTaskList)) {
            return;
        }

        AsyncTask asyncTask;
        // Cancel all asynctasks before quitting
        for (int i = 0; i < asyncTaskList.size(); i++) {
            asyncTask = asyncTaskList.get(i);
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }
    }

    /**
     * Used by the limited queryByCondition: it builds a query with every condition added through
     * where, caps the row count and delivers the resulting list as the result data.
     */
    private void executeQueryTask(final List<WhereCondition> conditions, final int limit, final String operationType) {
        DBAsyncTask dbAsyncTask = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                // An empty condition list throws ParameterException, which onExecute catches, so
                // the caller gets onDatabaseFailure instead of an unfiltered query.
                if (CollectionUtils.isEmpty(conditions)) {
                    throw new ParameterException();
                }

                QueryBuilder<T> builder = (QueryBuilder<T>) daoSession.queryBuilder(tc);

                if (!CollectionUtils.isEmpty(conditions)) {
                    for (WhereCondition whereCondition : conditions) {
                        builder.where(whereCondition);
                    }
                }
                // For example, limit 10 returns at most 10 matching rows; the list is the result
                // data even when empty, so no match still counts as success.
                builder.limit(limit);
                return setDatabaseResult(builder.list(), operationType);
            }
        };
        // The task is recorded only after submission; unSubscriber cancels whatever is in the list
        // at the time it runs.
        dbAsyncTask.execTask();
        asyncTaskList.add(dbAsyncTask);
    }

    /**
     * callback for failed
     *
     * @param operationType the operation type
     */
    public void callbackFailed(String operationType) {
        // Reports a failure synchronously on the caller's thread when no task could be started;
        // without a callback it only logs.
        if (callback == null) {
            Logger.i(TAG, "callbackFailed, callback is null.");
            return;
        }

        callback.onDatabaseFailure(operationType);
    }

    /**
     * clean the dao session from cache
     */
    public void cleanDaoSession() {
        if (daoSession == null) {
            Logger.e(TAG, "DaoSession is null");
            return;
        }

        // Clears the session's cached entities so the coming operation works against the database
        // rather than entities cached by earlier calls.
        daoSession.clear();
    }

    @Override
    public void deleteAll(final String operationType) {
        if (daoSession == null) {
            Logger.w(TAG, "deleteAll fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        // Runs on the calling thread before the task is submitted, as in every operation.
        cleanDaoSession();

        DBAsyncTask dbAsyncTask = new DBAsyncTask(callback, operationType) {
            @Override
            public DatabaseResult operationDB() throws Exception {
                daoSession.deleteAll(tc);
                // Returning a non-null result is what makes onPostExecute report success; the data
                // carries no rows.
                return setDatabaseResult("", operationType);
            }
        };
        dbAsyncTask.execTask();
        asyncTaskList.add(dbAsyncTask);
    }

    @Override
    public void deleteByCondition(final List<WhereCondition> conditions, final String operationType) {
        if (daoSession == null) {
            Logger.w(TAG, "deleteByCondition fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();

        DBAsyncTask dbAsyncTask = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                // Without conditions the delete is refused by throwing, so an empty list can never
                // remove the whole table; deleteAll does that.
                if (CollectionUtils.isEmpty(conditions)) {
                    throw new ParameterException();
                }

                QueryBuilder<T> builder = (QueryBuilder<T>) daoSession.queryBuilder(tc);

                if (!CollectionUtils.isEmpty(conditions)) {
                    for (WhereCondition whereCondition : conditions) {
                        builder.where(whereCondition);
                    }

                    // Deletes the matching rows in one statement without detaching matching
                    // entities from the session cache, which was already cleared before
                    // submission.
                    builder.buildDelete().executeDeleteWithoutDetachingEntities();
                }

                return setDatabaseResult("", operationType);
            }
        };
        dbAsyncTask.execTask();
        asyncTaskList.add(dbAsyncTask);
    }

    @Override
    public void insertOrUpdate(final T entity, final String operationType) {
        if (daoSession == null) {
            Logger.w(TAG, "insertOrUpdate fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();

        DBAsyncTask dbAsyncTask = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                // A null entity becomes a reported failure through the thrown ParameterException.
                if (entity == null) {
                    throw new ParameterException();
                }

                // insertOrReplace inserts the row or overwrites the one with the same key and
                // returns its row id, which becomes the result data.
                return setDatabaseResult(daoSession.insertOrReplace(entity), operationType);
            }
        };
        dbAsyncTask.execTask();
        asyncTaskList.add(dbAsyncTask);
    }

    @Override
    public void queryAll(final String operationType) {
        if (daoSession == null) {
            Logger.w(TAG, "queryAll fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();

        DBAsyncTask dbAsyncTask = new DBAsyncTask(callback, operationType) {
            @Override
            public DatabaseResult operationDB() throws Exception {
                // Loads every row of the entity's table with no limit.
                return setDatabaseResult(daoSession.loadAll(tc), operationType);
            }
        };
        dbAsyncTask.execTask();
        asyncTaskList.add(dbAsyncTask);
    }

    @Override
    public void queryByCondition(final List<WhereCondition> conditions, final String operationType) {
        if (daoSession == null) {
            Logger.w(TAG, "queryByCondition fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();

        DBAsyncTask dbAsyncTask = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                if (CollectionUtils.isEmpty(conditions)) {
                    throw new ParameterException();
                }

                QueryBuilder<T> builder = (QueryBuilder<T>) daoSession.queryBuilder(tc);

                if (!CollectionUtils.isEmpty(conditions)) {
                    for (WhereCondition whereCondition : conditions) {
                        builder.where(whereCondition);
                    }
                }

                // Same query as the limited variant, but with no row cap.
                return setDatabaseResult(builder.list(), operationType);
            }
        };
        dbAsyncTask.execTask();
        asyncTaskList.add(dbAsyncTask);
    }

    @Override
    public void setDatabaseCallback(DatabaseCallback databaseCallback) {
        callback = databaseCallback;
    }

    /**
     * Sets database result.
     *
     * @param data          the data
     * @param operationType the operation type
     * @return the database result
     */
    public DatabaseResult setDatabaseResult(Object data, String operationType) {
        // Pairs any payload with the operation type so a single callback can tell which request
        // completed.
        DatabaseResult result = new DatabaseResult();
        result.setData(data);
        result.setOperationType(operationType);
        return result;
    }

    @Override
    public void unSubscriber() {
        // Order matters here: recorded tasks are cancelled first, then connections are closed
        // through the DatabaseManager.
        cancelAsyncTask();

        if (databaseManager != null) {
            // close any open database connections
            databaseManager.closeDbConnections();
        }

        // Clearing the field stops callbackFailed reports, but tasks created earlier still hold
        // their own callback reference.
        callback = null;
    }

    @Override
    public void queryByCondition(final List<WhereCondition> conditions, final int limit, final String operationType) {
        if (daoSession == null) {
            Logger.w(TAG, "queryByCondition fail, daoSession is null;limit=" + limit);
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();
        // Same null check and cache clear as the other operations, then the query itself is
        // delegated to executeQueryTask.
        executeQueryTask(conditions, limit, operationType);
    }
}
