/*
 * Runs greenDAO reads and writes for one entity class against the session picked by a user key.
 * Each runs as a DatabaseTask, which is an AsyncTask, and wraps its outcome in a DatabaseResult
 * tagged with the caller's request type. That result goes to the DatabaseCallback2 the task was
 * given. Every public operation first checks the session and reports failure through
 * callbackFailed when it is missing; otherwise it clears the session cache and starts a task that
 * is kept in asyncTaskList. Call setDatabaseCallback before the operations, because each task
 * takes the callback when it is built. unSubscriber cancels the kept tasks, closes connections and
 * drops the callback.
 */
package unnamed;

import android.os.AsyncTask;

import com.huawei.hvi.ability.component.exception.ParameterException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * BaseDbManager<br>
 *
 */
public class BaseDbManager<T> implements EntityDao<T> {
    /**
     * TAG
     */
    public static final String TAG = "DBCM_BaseDBManager";

    /**
     * daoSession
     */
    public DbDaoSession daoSession;

    /**
     * entity class
     */
    public Class<T> tc;

    /**
     * callback
     */
    public DatabaseCallback2 callback;

    /**
     * databaseManager
     */
    public DaoSessionManager databaseManager;

    /**
     * list<AsyncTask>
     */
    public List<AsyncTask> asyncTaskList;

    /**
     * constructor <br>
     *
     * @param clazz     clazz
     * @param user daoSession的key
     */
    @SuppressWarnings("unchecked")
    public BaseDbManager(Class<T> clazz, String user) {
        tc = clazz;
        databaseManager = DaoSessionManager.getInstance();
        Map<String, DbDaoSession> sessionMap = databaseManager.getDaoSessionMap();
        // An empty session map returns early and leaves daoSession and asyncTaskList null. The
        // public operations then stop at their daoSession check and report failure, so they never
        // append to the missing list.
        if (CollectionUtils.isEmpty(sessionMap)) {
            return;
        }
        // A user key that is missing from a non-empty map also leaves daoSession null, but the
        // task list is still created.
        daoSession = sessionMap.get(user);
        asyncTaskList = new ArrayList<>();
    }

    /**
     * 取消异步任务 <br>
     *
     */
    private void cancelAsyncTask() {
        if (CollectionUtils.isEmpty(asyncTaskList)) {
            return;
        }
        // Walks every task started so far, including ones that have already finished.
        for (int i = 0; i < asyncTaskList.size(); i++) {
            AsyncTask task = asyncTaskList.get(i);
            // Null and already-cancelled tasks are skipped. cancel(true) lets a running task be
            // interrupted.
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    /**
     * 执行查询时，limit条件的异步任务
     *
     * @param condition   条件
     * @param limit       取多少条数据
     * @param requestType 数据库请求类型
     */
    private void executeQueryTask(final List<WhereCondition> condition, final int limit, final String requestType) {
        // Used by the limited query. Each where call ANDs one more condition, and limit caps the
        // rows: with limit 20, at most 20 matching entities come back.
        DatabaseTask wj = new DatabaseTask(callback, requestType) {
            @SuppressWarnings("unchecked")
            @Override
            public OperationData operationDB() throws Exception {
                // An empty condition list throws ParameterException inside the task, so an
                // unfiltered query never runs.
                if (CollectionUtils.isEmpty(condition)) {
                    throw new ParameterException();
                }
                QueryBuilder<T> queryBuilder = daoSession.queryBuilder(tc);
                if (!CollectionUtils.isEmpty(condition)) {
                    for (WhereCondition whereCondition : condition) {
                        queryBuilder.where(whereCondition);
                    }
                }

                queryBuilder.limit(limit);
                return setDatabaseResult(queryBuilder.list(), requestType);
            }
        };
        wj.execTask();
        // Recording the started task lets unSubscriber cancel it later.
        asyncTaskList.add(wj);
    }

    /**
     * 回调失败
     *
     * @param requestType 数据库请求类型
     */
    public void callbackFailed(String requestType) {
        // Failure reaches the caller only when a callback is set. Operations run before
        // setDatabaseCallback, or after unSubscriber, only log it.
        if (callback == null) {
            AppLog2.i(TAG, "callbackFailed, callback is null.");
            return;
        }
        callback.onDatabaseFailure(requestType);
    }

    /**
     * 清空daoSession的缓存 <br>
     *
     */
    public void cleanDaoSession() {
        if (daoSession == null) {
            AppLog2.e(TAG, "DaoSession is null");
            return;
        }
        daoSession.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteAll(final String requestType) {
        if (daoSession == null) {
            AppLog2.w(TAG, "deleteAll fail, daoSession is null");
            callbackFailed(requestType);
            return;
        }
        // The cache is cleared on the calling thread before the task is built, as in every
        // operation below.
        cleanDaoSession();
        DatabaseTask wj = new DatabaseTask(callback, requestType) {
            @Override
            public OperationData operationDB() throws Exception {
                // Removes every row of the entity class. The result data is an empty string, so
                // callers tell the outcome apart by request type.
                daoSession.deleteAll(tc);
                return setDatabaseResult("", requestType);
            }
        };
        wj.execTask();
        asyncTaskList.add(wj);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteByCondition(final List<WhereCondition> condition, final String requestType) {
        if (daoSession == null) {
            AppLog2.w(TAG, "deleteByCondition fail, daoSession is null");
            callbackFailed(requestType);
            return;
        }
        cleanDaoSession();
        DatabaseTask wj = new DatabaseTask(callback, requestType) {
            @Override
            public OperationData operationDB() throws Exception {
                // An empty list throws here, since no condition would mean deleting every row;
                // deleteAll is the way to clear everything.
                if (CollectionUtils.isEmpty(condition)) {
                    throw new ParameterException();
                }
                QueryBuilder<T> queryBuilder = daoSession.queryBuilder(tc);
                if (!CollectionUtils.isEmpty(condition)) {
                    for (WhereCondition whereCondition : condition) {
                        queryBuilder.where(whereCondition);
                    }
                    // Builds one DELETE from the ANDed conditions and runs it without detaching
                    // already loaded entities from the session.
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
                return setDatabaseResult("", requestType);
            }
        };
        wj.execTask();
        asyncTaskList.add(wj);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void insertOrUpdate(final T entity, final String requestType) {
        if (daoSession == null) {
            AppLog2.w(TAG, "insertOrUpdate fail, daoSession is null");
            callbackFailed(requestType);
            return;
        }
        cleanDaoSession();
        DatabaseTask wj = new DatabaseTask(callback, requestType) {
            @Override
            public OperationData operationDB() throws Exception {
                // A null entity throws ParameterException inside the task. Otherwise
                // insertOrReplace adds the entity or replaces the one with the same key, and its
                // return value becomes the result data.
                if (entity == null) {
                    throw new ParameterException();
                }
                return setDatabaseResult(daoSession.insertOrReplace(entity), requestType);
            }
        };
        wj.execTask();
        asyncTaskList.add(wj);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void queryAll(final String requestType) {
        if (daoSession == null) {
            AppLog2.w(TAG, "queryAll fail, daoSession is null");
            callbackFailed(requestType);
            return;
        }
        cleanDaoSession();
        DatabaseTask wj = new DatabaseTask(callback, requestType) {
            @Override
            public OperationData operationDB() throws Exception {
                // loadAll returns every stored entity of the class, with no filter or limit.
                return setDatabaseResult(daoSession.loadAll(tc), requestType);
            }
        };
        wj.execTask();
        asyncTaskList.add(wj);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void queryByCondition(final List<WhereCondition> condition, final String requestType) {
        if (daoSession == null) {
            AppLog2.w(TAG, "queryByCondition fail, daoSession is null");
            callbackFailed(requestType);
            return;
        }
        cleanDaoSession();
        DatabaseTask wj = new DatabaseTask(callback, requestType) {
            @Override
            public OperationData operationDB() throws Exception {
                // Same empty-list rule as the conditional delete. All matching entities come back
                // from queryBuilder.list() with no row limit.
                if (CollectionUtils.isEmpty(condition)) {
                    throw new ParameterException();
                }
                QueryBuilder<T> queryBuilder = daoSession.queryBuilder(tc);
                if (!CollectionUtils.isEmpty(condition)) {
                    for (WhereCondition whereCondition : condition) {
                        queryBuilder.where(whereCondition);
                    }
                }
                return setDatabaseResult(queryBuilder.list(), requestType);
            }
        };
        wj.execTask();
        asyncTaskList.add(wj);
    }

    /**
     * 查询，数量限制
     *
     * @param condition   条件
     * @param limit       取多少条数据
     * @param requestType 数据库请求类型
     */
    @Override
    public void queryByCondition(final List<WhereCondition> condition, final int limit, final String requestType) {
        if (daoSession == null) {
            AppLog2.w(TAG, "queryByCondition fail, daoSession is null;limit=" + limit);
            callbackFailed(requestType);
            return;
        }
        cleanDaoSession();
        // Shares the null-session check and cache clearing with the other operations, then hands
        // over to executeQueryTask for the limited query.
        executeQueryTask(condition, limit, requestType);
    }

    /**
     * 设置回调 <br>
     *
     * @param callback callback
     */
    @Override
    public void setDatabaseCallback(DatabaseCallback2 callback) {
        // Only tasks built after this call receive the new callback.
        this.callback = callback;
    }

    /**
     * 设置数据库结果 <br>
     *
     * @param object  object
     * @param request request
     * @return OperationData (a DatabaseResult, so that tasks returning any of the result types
     *         can return it)
     */
    public DatabaseResult setDatabaseResult(Object object, String request) {
        // Pairs any operation's data with its request type so the callback can tell which request
        // finished.
        DatabaseResult operationData = new DatabaseResult();
        operationData.setData(object);
        operationData.setOperationType(request);
        return operationData;
    }

    /**
     * 解订阅 <br>
     *
     */
    @Override
    public void unSubscriber() {
        // Tasks are cancelled before connections close. The callback is cleared last, so any later
        // failure is only logged.
        cancelAsyncTask();
        if (databaseManager != null) {
            databaseManager.closeDbConnections();
        }
        callback = null;
    }
}
