/*
 * Keeps a table of deleted-book entities in the shared "hwread.db" database through one DAO looked
 * up at construction, and offers batch insert-or-replace, query-all and batch delete. Each
 * operation checks the DAO and its input first, then wraps the database work in a DatabaseTask
 * whose operationDB body makes the DAO call and packs its data with setDatabaseResult. Results
 * reach the caller's ResultCallback2 through one of three static callback classes, which turn
 * database failures into a fixed error code. The DAO field is the only state the operations share.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.DeletedBooksEntity;
import com.huawei.reader.bookshelf.impl.db.dao.DeletedBooksDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 本地书籍删除数据表数据管理
 *
 */
public class DeletedBooksManager extends BaseDbManager<DeletedBooksEntity> {
    public static final String LOG_TAG = "Bookshelf_Local_DeletedBooksDBManager";

    public static final String UPDATE_TIME_KEY = "deleted_books_update_time";

    public static final String INSERT_OR_UPDATE_TASK = "insertOrUpdateDeletedBooksEntityList";

    public static final String QUERY_ALL_TASK = "queryAllDeletedBooks";

    public static final String DAO_NAME = "DeletedBooksDao";

    /**
     * Stays null if construction found no session map or no "hwread.db" session; every operation
     * checks it first and returns after logging.
     */
    public volatile DeletedBooksDao mDao;

    /**
     * Eagerly created instance returned by getInstance, so its DAO lookup runs when the class is
     * initialized.
     */
    public static final DeletedBooksManager INSTANCE = new DeletedBooksManager();

    public DeletedBooksManager() {
        // The same database name is used below as the key into the session map, so the two must
        // match.
        super(DeletedBooksEntity.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.e(LOG_TAG, "DeletedBooksDBManager init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession dbDaoSession = daoSessionMap.get("hwread.db");
        if (dbDaoSession == null) {
            Logger.e(LOG_TAG, "DeletedBooksDBManager init failed,daoSession is null.");
            return;
        }
        // Fetches the DAO from the session by name and casts it to the concrete DAO type.
        mDao = CastUtils.cast(dbDaoSession.getDao(DAO_NAME), DeletedBooksDao.class);
    }

    public static DeletedBooksManager getInstance() {
        return INSTANCE;
    }

    /**
     * 批量更新或插入删除的书籍数据
     *
     * @param deletedBooksEntityList deletedBooksEntityList
     * @param listener               listener
     */
    public void insertOrUpdateDeletedBooksEntityList(@NonNull List<DeletedBooksEntity> deletedBooksEntityList,
                                                     ResultCallback2 listener) {
        if (mDao == null) {
            Logger.e(LOG_TAG, "insertOrUpdateDeletedBooksEntityList mDao is null");
            return;
        }

        // A null or empty list goes to a non-null listener as a fixed failure code, and no task is
        // started.
        if (CollectionUtils.isEmpty(deletedBooksEntityList)) {
            Logger.e(LOG_TAG, "insertOrUpdateDeletedBooksEntityList deletedBooksEntityList is null.");
            if (listener != null) {
                listener.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        // insertOrReplaceInTx writes the whole batch in one transaction, replacing rows with
        // matching keys; on success the listener receives the same list that was passed in, not
        // rows read back.
        new DatabaseTask(new InnerDeletedBookListCallback(deletedBooksEntityList, listener), INSERT_OR_UPDATE_TASK) {
            @Override
            public OperationData operationDB() throws Exception {
                mDao.insertOrReplaceInTx(deletedBooksEntityList);
                return DeletedBooksManager.this.setDatabaseResult(deletedBooksEntityList, INSERT_OR_UPDATE_TASK);
            }
        }.execTask();
    }

    /**
     * 查询删除数据内容表全部数据
     *
     * @param listener listener
     */
    public void queryAllDeletedBooks(@NonNull ResultCallback2 listener) {
        if (mDao == null) {
            Logger.e(LOG_TAG, "queryAllDeletedBooks mDao is null");
            return;
        }
        cleanDaoSession();
        new DatabaseTask(new InnerQueryDeletedBooksListCallback(listener), QUERY_ALL_TASK) {
            @Override
            public OperationData operationDB() throws Exception {
                // The builder has no conditions, so list() returns every row of the table.
                Query<DeletedBooksEntity> deletedBooksEntityList = mDao.queryBuilder().build();
                return DeletedBooksManager.this.setDatabaseResult(deletedBooksEntityList.list(), QUERY_ALL_TASK);
            }
        }.execTask();
    }

    /**
     * 批量书籍删除
     *
     * @param deleteList 删除的批量数据
     * @param listener   listener
     */
    public void deleteDeletedBooksEntityList(@NonNull List<DeletedBooksEntity> deleteList, ResultCallback2 listener) {
        // 判断当前数据库对象是否为空
        if (mDao == null) {
            Logger.e(LOG_TAG, "deleteDeletedBooksEntityList mDao is null");
            return;
        }

        // 判断当前删除的书籍数据内容是否为空
        if (CollectionUtils.isEmpty(deleteList)) {
            Logger.e(LOG_TAG, "deleteDeletedBooksEntityList deletedBooksEntityList is null");
            if (listener != null) {
                listener.onFailure("50040102");
            }
            return;
        }

        // Deletes all given entities in one transaction; on success the listener gets back the
        // input list.
        new DatabaseTask(new InnerDeletedBooksEntityListCallback(deleteList, listener), UPDATE_TIME_KEY) {
            @Override
            public OperationData operationDB() throws Exception {
                mDao.deleteInTx(deleteList);
                return DeletedBooksManager.this.setDatabaseResult(deleteList, UPDATE_TIME_KEY);
            }
        }.execTask();
    }

    /**
     * Reports the insert-or-replace outcome: success hands over the list held since construction,
     * and failure swaps the database error code for a fixed code, keeping the original only in the
     * log.
     */
    public static class InnerDeletedBookListCallback implements DatabaseCallback2 {
        public List<DeletedBooksEntity> deletedBookList;
        public ResultCallback2 callBack;

        public InnerDeletedBookListCallback(List<DeletedBooksEntity> deletedBookList, ResultCallback2 listener) {
            this.deletedBookList = deletedBookList;
            this.callBack = listener;
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            if (callBack != null) {
                callBack.onSuccess(deletedBookList);
            }
            Logger.i(LOG_TAG, "InnerDeletedBookListCallback onDatabaseSuccess");
        }

        @Override
        public void onDatabaseFailure(String errorCode) {
            if (callBack != null) {
                callBack.onFailure("50040101");
            }
            Logger.e(LOG_TAG, "InnerDeletedBookListCallback onDatabaseSuccess：" + errorCode);
        }
    }


    /**
     * Turns the query result into a typed list for the listener; failures are handled as in the
     * other callbacks.
     */
    public static class InnerQueryDeletedBooksListCallback implements DatabaseCallback2 {

        public ResultCallback2 callBack;

        public InnerQueryDeletedBooksListCallback(ResultCallback2 listener) {
            this.callBack = listener;
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            // Data is passed on only when it is a non-empty List whose first element is a
            // DeletedBooksEntity, and only that first element is checked before the cast. For
            // example, a query that finds no rows gives an empty list, fails the emptiness test
            // and reaches the listener as a new empty ArrayList.
            if (operationData.getData() instanceof List
                    && CollectionUtils.isNotEmpty((List<?>) operationData.getData())
                    && ((List<?>) operationData.getData()).get(0) instanceof DeletedBooksEntity) {
                if (callBack != null) {
                    callBack.onSuccess((List<DeletedBooksEntity>) operationData.getData());
                }
            } else if (callBack != null) {
                callBack.onSuccess(new ArrayList<>());
            }
            Logger.i(LOG_TAG, "InnerQueryDeletedBooksListCallback onDatabaseSuccess");
        }

        @Override
        public void onDatabaseFailure(String errorCode) {
            if (callBack != null) {
                callBack.onFailure("50040101");
            }
            Logger.e(LOG_TAG, "InnerQueryDeletedBooksListCallback onDatabaseFailure:" + errorCode);
        }
    }

    /**
     * Behaves like InnerDeletedBookListCallback, but serves the delete task.
     */
    public static class InnerDeletedBooksEntityListCallback implements DatabaseCallback2 {

        public List<DeletedBooksEntity> deletedBookList;
        public ResultCallback2 callBack;

        public InnerDeletedBooksEntityListCallback(List<DeletedBooksEntity> deletedBookList, ResultCallback2 listener) {
            this.deletedBookList = deletedBookList;
            this.callBack = listener;
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            if (callBack != null) {
                callBack.onSuccess(deletedBookList);
            }
            Logger.i(LOG_TAG, "InnerDeletedBooksEntityListCallback onDatabaseSuccess");
        }

        @Override
        public void onDatabaseFailure(String errorCode) {
            if (callBack != null) {
                callBack.onFailure("50040101");
            }
            Logger.e(LOG_TAG, "InnerDeletedBooksEntityListCallback onDatabaseFailure:" + errorCode);
        }
    }

}
