/*
 * Stores one playback-order row per book in the hwread.db database and keeps the table bounded. A
 * single lazily created instance looks up the hwread.db session in DaoSessionManager and casts its
 * RecordPlaybackOrderDao; if either lookup fails, dao stays null. Lookups run synchronously on the
 * caller's thread, while writes are wrapped in DatabaseTask subclasses started with execTask and
 * reported through DatabaseCallback2. Adding a new book first runs CleanTask, which deletes the
 * oldest rows by id range once more than MAX_RECORD_COUNT exist, and only then inserts from the
 * cleanup callback.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.huawei.reader.content.impl.player.dao.RecordPlaybackOrder;
import com.huawei.reader.content.impl.player.dao.RecordPlaybackOrderDao;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class RecordPlaybackOrderManager extends BaseDbManager<RecordPlaybackOrder> {

    public static final String TAG = "Content_" + RecordPlaybackOrderManager.class.getSimpleName();

    /**
     * Row cap checked by CleanTask; rows beyond it are removed from the low-id end.
     */
    public static final int MAX_RECORD_COUNT = 500;

    public static final String OP_INSERT = "insertPaySort";

    public static final String OP_QUERY = "queryPaySort";

    public static final String OP_UPDATE = "updatePaySort";
    public static final String OP_DELETE = "deletePaySort";
    public static final String CLEAN_SUCCESS = "clean_Success";
    public static final String DELETE_SUCCESS = "delete_Success";
    public static final String OP_CLEAN = "cleanPaySort";

    public static final String DAO_NAME = "RecordPlaybackOrderDao";

    /**
     * Set only by the constructor and left null when the session lookup fails.
     */
    public volatile RecordPlaybackOrderDao dao;

    public RecordPlaybackOrderManager() {
        super(RecordPlaybackOrder.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        // Each early return leaves dao null; the manager is still created.
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.warn(TAG, "RecordPlaybackOrderManager init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            Logger.warn(TAG, "RecordPlaybackOrderManager init failed,daoSession is null.");
            return;
        }
        this.dao = CastUtils.cast(daoSession.getDao(DAO_NAME), RecordPlaybackOrderDao.class);
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, under
     * class-initialization locking.
     */
    public static class InstanceHolder {
        public static RecordPlaybackOrderManager instance = new RecordPlaybackOrderManager();

    }

    public static RecordPlaybackOrderManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns without calling the callback when daoSession is null, so a caller waiting on it gets
     * no result.
     */
    public void cleanData(DatabaseCallback2 callback) {
        if (daoSession == null) {
            Logger.error(TAG, "cleanData, dao session is null");
            return;
        }

        cleanDaoSession();
        new CleanTask(callback).execTask();
    }

    /**
     * An empty bookId makes DeleteTask clear the whole table; otherwise only that book's rows are
     * deleted.
     */
    public void deleteAll(String bookId, DatabaseCallback2 callback) {
        if (daoSession == null) {
            Logger.error(TAG, "deleteAll, dao session is null");
            return;
        }

        cleanDaoSession();
        new DeleteTask(bookId, callback).execTask();
    }

    /**
     * Both bounds are inclusive; the ints widen to the long fields of DeleteRangeTask.
     */
    public void deleteStartEnd(int startId, int endId, DatabaseCallback2 callback) {
        if (daoSession == null) {
            Logger.error(TAG, "deleteStartEnd, dao session is null");
            return;
        }

        cleanDaoSession();
        new DeleteRangeTask(startId, endId, callback).execTask();
    }

    /**
     * Runs the query synchronously on the calling thread and returns the element at index 0 of the
     * result.
     */
    public RecordPlaybackOrder getPlaySortForBookId(String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            Logger.warn(TAG, "insert param error, recordPlaybackOrder bookid is empty");
            return null;

        }
        if (daoSession == null) {
            Logger.error(TAG, "getPlaySortForBookId, dao session is null");
            return null;
        }
        // 查询某书籍的播放顺序
        WhereCondition condition = RecordPlaybackOrderDao.Properties.bookIdProperty.eq(bookId);
        cleanDaoSession();
        QueryBuilder<RecordPlaybackOrder> builder = daoSession.queryBuilder(tc);
        builder.where(condition);

        return CollectionUtils.getListElement(builder.list(), 0);
    }

    /**
     * Nothing is written, and the callback is not called, when the record or its bookId is empty
     * or daoSession is null.
     */
    public void insertOrUpdatePlaySort(final RecordPlaybackOrder recordPlaybackOrder,
        DatabaseCallback2 callback) {
        if (recordPlaybackOrder == null || StringUtils.isEmpty(recordPlaybackOrder.getBookId())) {
            Logger.warn(TAG,
                "insert param error, recordPlaybackOrder is null or recordPlaybackOrder.getBookId() is empty");
            return;
        }

        if (daoSession == null) {
            Logger.error(TAG, "insertOrUpdatePlaySort, dao session is null");
            return;
        }

        // 查询，如果存在更新，否则插入
        cleanDaoSession();

        // This lookup runs synchronously, so the choice between update and insert is made before
        // any task starts.
        RecordPlaybackOrder playSort = getPlaySortForBookId(recordPlaybackOrder.getBookId());

        if (playSort != null) {
            // Only the asc flag is copied across; every other field keeps its stored value.
            playSort.setAsc(recordPlaybackOrder.getAsc());
            new UpdateTask2(playSort, callback).execTask();
        } else {
            // A new book is inserted from the cleanup callback. If cleanup fails, the insert
            // still runs.
            cleanData(new DatabaseCallback2() {
                @Override
                public void onDatabaseFailure(String errerMsg) {
                    Logger.error(getTag(), "onDatabaseFailure. ");
                    new InsertTask(recordPlaybackOrder, callback).execTask();
                }

                @Override
                public void onDatabaseSuccess(OperationData databaseResult) {
                    new InsertTask(recordPlaybackOrder, callback).execTask();
                }
            });
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors the inner task classes use to reach this manager's dao and session.
     */
    public static RecordPlaybackOrderDao getDaoOf(RecordPlaybackOrderManager recordPlaybackOrderManager) {
        return recordPlaybackOrderManager.dao;
    }

    public static DbDaoSession getDaoSessionOf(RecordPlaybackOrderManager recordPlaybackOrderManager) {
        return recordPlaybackOrderManager.daoSession;
    }

    public static DbDaoSession getDaoSessionOfAlt(RecordPlaybackOrderManager recordPlaybackOrderManager) {
        return recordPlaybackOrderManager.daoSession;
    }

    @SuppressLint("StaticFieldLeak")
    public class InsertTask extends DatabaseTask {

        public final RecordPlaybackOrder recordPlaybackOrder;

        public InsertTask(RecordPlaybackOrder recordPlaybackOrder, DatabaseCallback2 callback) {
            super(callback, OP_INSERT);
            this.recordPlaybackOrder = recordPlaybackOrder;
        }

        @Override
        public DbResult operationDB() throws Exception {
            // The row is then passed to setDatabaseResult with OP_INSERT to build the callback's
            // result.
            getDaoOf(RecordPlaybackOrderManager.this).insert(recordPlaybackOrder);
            return RecordPlaybackOrderManager.this.setDatabaseResult(recordPlaybackOrder, OP_INSERT);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UpdateTask2 extends DatabaseTask {
        public final RecordPlaybackOrder recordPlaybackOrder;

        public UpdateTask2(RecordPlaybackOrder recordPlaybackOrder, DatabaseCallback2 callback) {
            super(callback, OP_UPDATE);
            this.recordPlaybackOrder = recordPlaybackOrder;
        }

        @Override
        public DbResult operationDB() throws Exception {
            RecordPlaybackOrderDao dao = getDaoOf(RecordPlaybackOrderManager.this);
            // greenDAO's update writes the row that matches the entity's key, so the row loaded by
            // getPlaySortForBookId is passed in, not the caller's object.
            dao.update(recordPlaybackOrder);
            return RecordPlaybackOrderManager.this.setDatabaseResult(recordPlaybackOrder, OP_UPDATE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends DatabaseTask {

        public final String bookId;

        public DeleteTask(String bookId, DatabaseCallback2 callback) {
            super(callback, OP_DELETE);
            this.bookId = bookId;
        }

        @Override
        public DbResult operationDB() throws Exception {
            if (StringUtils.isEmpty(bookId)) {
                // Without a bookId, every RecordPlaybackOrder row in the session is deleted.
                getDaoSessionOf(RecordPlaybackOrderManager.this).deleteAll(RecordPlaybackOrder.class);
            } else {
                // The delete runs as SQL and leaves matching objects in greenDAO's identity scope,
                // so cached instances can outlive their rows.
                getDaoOf(RecordPlaybackOrderManager.this).queryBuilder()
                    .where(RecordPlaybackOrderDao.Properties.bookIdProperty.eq(bookId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            }

            return RecordPlaybackOrderManager.this.setDatabaseResult(bookId, OP_DELETE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DeleteRangeTask extends DatabaseTask {
        public long startId;
        public long endId;
        public DeleteRangeTask(long startId, long endId, DatabaseCallback2 callback) {
            super(callback, OP_DELETE);
            this.startId = startId;
            this.endId = endId;
        }

        @Override
        public DbResult operationDB() throws Exception {
            RecordPlaybackOrderDao dao = getDaoOf(RecordPlaybackOrderManager.this);
            // Deletes every row with startId <= id <= endId.
            dao.queryBuilder().where(RecordPlaybackOrderDao.Properties.idProperty.ge(startId),
                RecordPlaybackOrderDao.Properties.idProperty.le(endId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
            return RecordPlaybackOrderManager.this.setDatabaseResult(DELETE_SUCCESS, OP_DELETE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CleanTask extends DatabaseTask {
        public CleanTask(DatabaseCallback2 callback) {
            super(callback, OP_CLEAN);
        }

        @SuppressLint("NewApi")
        @Override
        public DbResult operationDB() throws Exception {
            // Loads every row sorted by ascending id, so index 0 holds the smallest id and the
            // last index the largest.
            List<RecordPlaybackOrder> list =  getDaoOf(RecordPlaybackOrderManager.this)
                .queryBuilder().orderAsc(RecordPlaybackOrderDao.Properties.idProperty).list();
            // Example: 520 rows with ids 1 to 520 give the range 1 to 520 - 500 = 20, leaving ids
            // 21 to 520. The bound comes from the largest id, so exactly 500 remain only when ids
            // are contiguous. Math.toIntExact throws if the smallest id does not fit in an int.
            if (!CollectionUtils.isEmpty(list) && list.size() > MAX_RECORD_COUNT) {
                // The range delete is started as a separate task and not awaited; CLEAN_SUCCESS is
                // returned whatever its outcome.
                RecordPlaybackOrderManager.this.deleteStartEnd(Math.toIntExact(list.get(0).getId()),
                    (int) (list.get(list.size() - 1).getId() - MAX_RECORD_COUNT), new DatabaseCallback2() {
                    @Override
                    public void onDatabaseFailure(String errerMsg) {
                        Logger.error(getTag(), "RecordPlaybackOrder clean fail ");
                    }

                    @Override
                    public void onDatabaseSuccess(OperationData databaseResult) {
                        Logger.info(getTag(), "RecordPlaybackOrder clean success ");
                    }
                });
            }
            return RecordPlaybackOrderManager.this.setDatabaseResult(CLEAN_SUCCESS, OP_CLEAN);
        }
    }
}
