/*
 * Runs insert, query and delete operations on cloud bookshelf rows through a greenDAO DAO, each as
 * a DatabaseTask whose result goes to a QueryCallback or DeleteCallback. The shared INSTANCE looks
 * up the DAO once at construction; if that fails, dao stays null and every public method logs and
 * returns without calling back. Each public method checks its input, calls cleanDaoSession, then
 * builds an anonymous DatabaseTask whose operationDB does the work and wraps the result with
 * setDatabaseResult. Deletes by a book id list are split into batches of at most MAX_BATCH_SIZE
 * ids.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.CloudBookshelf;
import com.huawei.reader.bookshelf.impl.db.dao.CloudBookshelfDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 云书架 数据库管理类
 *
 */
public final class CloudBookshelfDbManager extends BaseDbManager<CloudBookshelf> {
    /**
     * TAG
     */
    public static final String TAG = "Bookshelf_Cloud_CloudBookshelfDBManager";

    public static final String DAO_NAME = "CloudBookshelfDao";

    public static final String OP_INSERT = "insert_cloud_bookshelf_list";

    public static final String OP_QUERY = "query_cloud_bookshelf_list";

    public static final String OP_DELETE_BY_BOOK_ID_LIST = "delete_cloud_bookshelf_list_by_book_id_list";

    /**
     * Created when the class is initialized, so the DAO lookup in the constructor runs once rather
     * than per call.
     */
    public static final CloudBookshelfDbManager INSTANCE = new CloudBookshelfDbManager();

    /**
     * Upper bound on ids in one IN condition; deleteInBatches cuts larger lists to fit it.
     */
    public static final int MAX_BATCH_SIZE = 999;

    /**
     * Set only in the constructor; volatile so the value assigned there is visible to threads
     * calling the public methods.
     */
    public volatile CloudBookshelfDao dao;

    /**
     * constructor
     */
    public CloudBookshelfDbManager() {
        super(CloudBookshelf.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        // An empty map or a missing hwread.db session makes the constructor return early, leaving
        // dao null.
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            AppLog2.w(TAG, "CloudBookshelfDBManager init failed,daoSessionMap is empty.");
            return;
        }

        DbDaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            AppLog2.w(TAG, "CloudBookshelfDBManager init failed,daoSession is null.");
            return;
        }

        dao = CastUtils.cast(daoSession.getDao(DAO_NAME), CloudBookshelfDao.class);
    }

    public static CloudBookshelfDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * delete CloudBookshelfList by userId, categoryId
     */
    public void deleteCloudBookshelfList(String userId, String categoryId, BookshelfCallbacks.SimpleCallback callback) {
        if (dao == null) {
            AppLog2.e(TAG, "deleteCloudBookshelfList by uid mDao is null");
            return;
        }
        // A null userId is rejected with code 50040102 before any task is created.
        if (userId == null) {
            AppLog2.e(TAG, "deleteCloudBookshelfList uid is null");
            if (callback != null) {
                callback.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        new DatabaseTask(new DeleteCallback(callback), OP_DELETE_BY_BOOK_ID_LIST) {
            @Override
            public OperationData operationDB() throws Exception {
                // The filter requires Properties.c equal to userId and Properties.e equal to
                // categoryId.
                WhereCondition userIdCondition = CloudBookshelfDao.Properties.c.eq(userId);
                WhereCondition categoryIdCondition = CloudBookshelfDao.Properties.e.eq(categoryId);
                // executeDeleteWithoutDetachingEntities removes the rows without removing already
                // loaded entities from the DAO's identity scope.
                dao.queryBuilder().where(userIdCondition).where(categoryIdCondition).buildDelete().executeDeleteWithoutDetachingEntities();
                return CloudBookshelfDbManager.this.setDatabaseResult(null, OP_DELETE_BY_BOOK_ID_LIST);
            }
        }.execTask();
    }

    /**
     * delete CloudBookshelfList by bookId
     */
    public void deleteCloudBookshelfList(@NonNull List<String> bookIds, String userId, BookshelfCallbacks.SimpleCallback callback) {
        if (dao == null) {
            AppLog2.e(TAG, "deleteCloudBookshelfList mDao is null");
            return;
        }
        // An empty list fails fast with code 50040102 instead of running a delete that matches
        // nothing.
        if (CollectionUtils.isEmpty(bookIds)) {
            AppLog2.e(TAG, "deleteCloudBookshelfList bookId List is null");
            if (callback != null) {
                callback.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        new DatabaseTask(new DeleteCallback(callback), OP_DELETE_BY_BOOK_ID_LIST) {
            @Override
            public OperationData operationDB() throws Exception {
                deleteInBatches(bookIds, userId);
                return CloudBookshelfDbManager.this.setDatabaseResult(null, OP_DELETE_BY_BOOK_ID_LIST);
            }
        }.execTask();
    }

    /**
     * insert CloudBookshelfList
     */
    public void insertCloudBookshelfList(@NonNull List<CloudBookshelf> cloudBookshelfEntityList, BookshelfCallbacks.BookshelfCallback callback) {
        if (dao == null) {
            AppLog2.e(TAG, "insertCloudBookshelfList mDao is null");
            return;
        }
        if (CollectionUtils.isEmpty(cloudBookshelfEntityList)) {
            AppLog2.e(TAG, "insertCloudBookshelfList cloudBookshelfEntityList is null");
            if (callback != null) {
                callback.onFailure("50040102");
            }
            return;
        }
        cleanDaoSession();
        new DatabaseTask(new QueryCallback(callback), OP_INSERT) {
            @Override
            public OperationData operationDB() throws Exception {
                // insertOrReplaceInTx writes all rows in one transaction, replacing rows whose key
                // already exists; the inserted list is passed on, so the callback gets back the
                // same entities.
                dao.insertOrReplaceInTx(cloudBookshelfEntityList);
                return CloudBookshelfDbManager.this.setDatabaseResult(cloudBookshelfEntityList, OP_INSERT);
            }
        }.execTask();
    }

    /**
     * query CloudBookshelfList
     */
    public void queryCloudBookshelfList(String userId, String categoryId, BookshelfCallbacks.BookshelfCallback callback) {
        if (dao == null) {
            AppLog2.e(TAG, "queryCloudBookshelfList mDao is null");
            return;
        }
        // Unlike the other operations, a null callback stops the query, since its result would
        // have nowhere to go.
        if (callback == null) {
            AppLog2.e(TAG, "queryCloudBookshelfList callback is null");
            return;
        }
        cleanDaoSession();
        new DatabaseTask(new QueryCallback(callback), OP_QUERY) {
            @Override
            public OperationData operationDB() throws Exception {
                WhereCondition userIdCondition = CloudBookshelfDao.Properties.c.eq(userId);
                WhereCondition categoryIdCondition = CloudBookshelfDao.Properties.e.eq(categoryId);
                // Rows must match both userId and categoryId and are returned in ascending order
                // of Properties.g.
                Query<CloudBookshelf> queryBuilder = dao.queryBuilder().where(userIdCondition).where(categoryIdCondition).orderAsc(CloudBookshelfDao.Properties.g).build();
                return CloudBookshelfDbManager.this.setDatabaseResult(queryBuilder.list(), OP_QUERY);
            }
        }.execTask();
    }

    /**
     * Turns a query or insert result into a BookshelfCallback call; a database failure reports
     * code 50040101.
     */
    public static class QueryCallback implements DatabaseCallback2 {
        public BookshelfCallbacks.BookshelfCallback callback;

        public QueryCallback(BookshelfCallbacks.BookshelfCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            // Anything other than a non-empty list whose first element is a CloudBookshelf yields
            // a new empty ArrayList, so the callback never receives null.
            if (!(operationData.getData() instanceof List) || !CollectionUtils.isNotEmpty((List<?>)operationData.getData()) || !(((List<?>)operationData.getData()).get(0) instanceof CloudBookshelf)) {
                if (callback != null) {
                    callback.onSuccess(new ArrayList<>());
                }
            }
            else {
                List<CloudBookshelf> cloudBookshelfList = (List) operationData.getData();
                if (callback != null) {
                    callback.onSuccess(cloudBookshelfList);
                }
            }
        }

        @Override
        public void onDatabaseFailure(String error) {
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

    }

    /**
     * Ignores the task's data and reports only success or failure, logging the error before
     * passing 50040101.
     */
    public static class DeleteCallback implements DatabaseCallback2 {
        public BookshelfCallbacks.SimpleCallback callback;

        public DeleteCallback(BookshelfCallbacks.SimpleCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onDatabaseFailure(String error) {
            AppLog2.e(TAG, "onDatabaseFailure is null errorcode: " + error);
            if (callback != null) {
                callback.onFailure("50040101");
            }
        }

    }

    private void deleteByBookIdArray(String[] bookIdArray, String userId) {
        // Empty arrays and arrays longer than MAX_BATCH_SIZE are skipped without error;
        // deleteInBatches never passes more than that.
        if (CollectionUtils.isEmpty(bookIdArray)) {
            AppLog2.e(TAG, "deleteCloudBookshelfByBookIdArray bookIdArray is null");
            return;
        }
        if (bookIdArray.length > MAX_BATCH_SIZE) {
            AppLog2.e(TAG, "deleteCloudBookshelfByBookIdArray bookIdArray length is too large");
            return;
        }
        // Deletes rows whose Properties.b is in the array and whose Properties.c equals userId.
        WhereCondition bookIdCondition = CloudBookshelfDao.Properties.b.in(bookIdArray);
        WhereCondition userIdCondition = CloudBookshelfDao.Properties.c.eq(userId);
        dao.queryBuilder().where(userIdCondition).where(bookIdCondition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private void deleteInBatches(List<String> bookIds, String userId) {
        if (CollectionUtils.isEmpty(bookIds)) {
            AppLog2.e(TAG, "deleteCloudBookshelfByBookIdList bookIdList is null");
            return;
        }
        for (int i = 0; i < bookIds.size();) {
            // Example with 2500 ids: batches are [0,999), [999,1998) and [1998,2500), so 999, 999
            // and 502 ids; i jumps to endIndex each pass, which ends the loop.
            int endIndex = (bookIds.size() - i > MAX_BATCH_SIZE) ? i + MAX_BATCH_SIZE : bookIds.size();
            String[] bookIdArray = new String[endIndex - i];
            // The sub-list is copied into an array sized exactly to the batch so it can feed the
            // IN condition.
            CollectionUtils.getSubList(bookIds, i, endIndex).toArray(bookIdArray);
            deleteByBookIdArray(bookIdArray, userId);
            i = endIndex;
        }
    }
}
