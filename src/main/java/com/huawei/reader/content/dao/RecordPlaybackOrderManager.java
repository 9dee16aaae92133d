/*
 * Keeps, per book, whether the playback list is shown in ascending or descending order, in the
 * "hwread.db" database through a singleton created on first use. Each public entry point calls
 * cleanDaoSession and then queues a DBAsyncTask. That task's operationDB works on
 * recordPlaybackOrderDao and hands its outcome to the caller's callback through setDatabaseResult.
 * insertOrUpdatePlaySort chains two tasks: a lookup by bookId, then either an update of the found
 * row or an insert. cleanData trims old rows by queuing a nested id-range delete. The DAO is built
 * only in the private constructor and stays null if the session cannot be found.
 */
package com.huawei.reader.content.dao;

import android.annotation.SuppressLint;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.hvi.ability.component.db.DatabaseResult;
import com.huawei.hvi.ability.component.db.dao.DaoSession;
import com.huawei.hvi.ability.component.db.manager.DatabaseManager;
import com.huawei.hvi.ability.component.db.manager.base.BaseDBManager;
import com.huawei.hvi.ability.component.db.manager.base.DBAsyncTask;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 播放列表正序倒序记录管理类
 *
 */
public class RecordPlaybackOrderManager extends BaseDBManager<RecordPlaybackOrder> {
    public static final String TAG = "Content_" + RecordPlaybackOrderManager.class.getSimpleName();

    /**
     * Row count cleanData aims to keep; trimming only starts once the table holds more than 50
     * rows.
     */
    public static final int MAX_SAVE = 50;

    /**
     * 详情页升、倒序历史记录Dao Name
     */
    public static final String ECORD_PLAY_SORT_DAO = "RecordPlaybackOrderDao";

    /**
     * 更新
     */
    public static final String OPERATION_TYPE_UPDATE = "updatePaySort";
    /**
     * 插入
     */
    public static final String OPERATION_TYPE_INSERT = "insertPaySort";

    /**
     * 查询
     */
    public static final String OPERATION_TYPE_QUERY = "queryPaySort";

    /**
     * 清除记录
     */
    public static final String OPERATION_TYPE_CLEAN = "cleanPaySort";

    /**
     * 删除
     */
    public static final String OPERATION_TYPE_DELETE = "deletePaySort";

    /**
     * Result data reported by DeleteStartEndTask; DeleteByBookIdTask reports the bookId instead.
     */
    public static final String TAG_DELETE_SUCCESS = "delete_Success";

    /**
     * Result data reported by CleanDataTask whether or not any rows were trimmed.
     */
    public static final String TAG_CLEAN_SUCCESS = "clean_Success";

    /**
     * RecordPlaybackOrder数据访问类
     */
    public volatile RecordPlaybackOrderDao recordPlaybackOrderDao;

    /**
     * 获取RecordPlaybackOrderManager实例
     *
     * @return 实例对象
     */
    public static RecordPlaybackOrderManager getInstance() {
        // The holder class is loaded on the first call here, so the private constructor and its
        // DAO lookup run at that moment and not at class load of the manager.
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {

        public static RecordPlaybackOrderManager INSTANCE = new RecordPlaybackOrderManager();
    }

    /**
     * 减少历史数据
     */
    public void cleanData(DatabaseCallback callback) {
        cleanDaoSession();
        // The task's result goes to the given callback; the nested delete it may start reports
        // only to its own logging callback.
        new CleanDataTask(callback).execTask();
    }

    @SuppressLint("StaticFieldLeak")
    public class CleanDataTask extends DBAsyncTask {
        public CleanDataTask(DatabaseCallback callback) {
            super(callback, OPERATION_TYPE_CLEAN);
        }

        @SuppressLint("NewApi")
        @Override
        public DatabaseResult operationDB() throws Exception {
            // Records are sorted ascending by Properties.id, so the first and last entries set the
            // bounds of the trim range.
            List<RecordPlaybackOrder> list = recordPlaybackOrderDao.queryBuilder()
                    .orderAsc(RecordPlaybackOrderDao.Properties.id)
                    .list();
            // Example: ids 1..60 give size 60 > 50, so maxPosition = 1 and minPosition = 60 - 50 =
            // 10, and ids 1..10 are deleted, leaving 11..60. The bounds come from id values, not
            // row positions, so the number of rows kept depends on how the ids are spaced.
            if (!CollectionUtils.isEmpty(list) && list.size() > MAX_SAVE) {
                // Math.toIntExact throws ArithmeticException for an id outside the int range; the
                // (int) cast on the next line does no such check.
                int maxPosition = Math.toIntExact(list.get(0).getId());
                int minPosition = (int) (list.get(list.size() - 1).getId() - MAX_SAVE);
                // The delete runs as a separate task queued from inside this one; its outcome is
                // only logged.
                deleteStartEnd(maxPosition, minPosition, new DatabaseCallback() {
                    @Override
                    public void onDatabaseSuccess(DatabaseResult result) {
                        Logger.i(TAG, "RecordPlaybackOrder clean success ");
                    }

                    @Override
                    public void onDatabaseFailure(String action) {
                        Logger.e(TAG, "RecordPlaybackOrder clean fail ");
                    }
                });
            }
            // Returned right after queuing the delete, so this result does not reflect whether the
            // delete succeeded.
            return setDatabaseResult(TAG_CLEAN_SUCCESS, OPERATION_TYPE_CLEAN);
        }
    }

    /**
     * 删除书籍改变排序
     *
     * @param bookId 书籍id（删除的书籍id）
     * @param callback callback
     */
    public void deleteAll(String bookId, DatabaseCallback callback) {
        cleanDaoSession();
        // An empty or null bookId makes the task delete every record rather than one book's.
        new DeleteByBookIdTask(bookId, callback).execTask();
    }

    /**
     * 删除历史记录
     *
     * @param startPosition 开始
     * @param endPosition 结束
     * @param callback callback
     */
    public void deleteStartEnd(int startPosition, int endPosition, DatabaseCallback callback) {
        cleanDaoSession();
        new DeleteStartEndTask(startPosition, endPosition, callback).execTask();
    }


    @SuppressLint("StaticFieldLeak")
    public class DeleteStartEndTask extends DBAsyncTask {
        /**
         * Held as long because the id property compares against long values; the int arguments of
         * deleteStartEnd are widened here.
         */
        public long startPosition;
        public long endPosition;

        /**
         * 删除起始值与结束值之间的数据
         *
         * @param startPosition 起始值
         * @param endPosition 结束值
         * @param callback callback
         */
        public DeleteStartEndTask(long startPosition, long endPosition, DatabaseCallback callback) {
            super(callback, OPERATION_TYPE_DELETE);
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        /**
         * If startPosition is greater than endPosition, no id satisfies both bounds and nothing is
         * deleted.
         */
        @Override
        public DatabaseResult operationDB() throws Exception {
            // Both bounds are inclusive on Properties.id, so the range holds startPosition and
            // endPosition themselves.
            recordPlaybackOrderDao
                    .queryBuilder()
                    .where(RecordPlaybackOrderDao.Properties.id.ge(startPosition),
                            RecordPlaybackOrderDao.Properties.id.le(endPosition))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            // Reported after the delete statement returns, whatever number of rows it removed.
            return setDatabaseResult(TAG_DELETE_SUCCESS, OPERATION_TYPE_DELETE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DeleteByBookIdTask extends DBAsyncTask {
        public final String bookId;

        public DeleteByBookIdTask(String bookId, DatabaseCallback callback) {
            super(callback, OPERATION_TYPE_DELETE);
            this.bookId = bookId;
        }

        @Override
        public DatabaseResult operationDB() throws Exception {
            // The full wipe goes through the inherited daoSession, not through
            // recordPlaybackOrderDao.
            if (StringUtils.isEmpty(bookId)) {
                daoSession.deleteAll(RecordPlaybackOrder.class);
            } else {
                // Records whose bookId matches are deleted by query.
                recordPlaybackOrderDao.queryBuilder()
                        .where(RecordPlaybackOrderDao.Properties.bookId.eq(bookId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            // The bookId is passed back as the result data, so a listener can tell which book's
            // records were removed; for a full wipe it is null or empty.
            return setDatabaseResult(bookId, OPERATION_TYPE_DELETE);
        }
    }

    /**
     * 根据bookId查询排序记录
     *
     * @param bookId   bookId
     * @param callback callback
     */
    public void getPlaySortForBookId(String bookId, DatabaseCallback callback) {
        // The callback is not invoked on this path, so a caller waiting on it gets no answer.
        if (StringUtils.isEmpty(bookId)) {
            Logger.w(TAG, "insert param error, recordPlaybackOrder bookid is empty");
            return;
        }

        cleanDaoSession();

        new DBAsyncTask(callback, OPERATION_TYPE_QUERY) {
            @Override
            public DatabaseResult operationDB() throws Exception {
                List<RecordPlaybackOrder> list = null;
                // A null DAO is treated like a lookup that found nothing, which reports a null
                // result.
                if (recordPlaybackOrderDao != null) {
                    list = recordPlaybackOrderDao.queryBuilder()
                            .where(RecordPlaybackOrderDao.Properties.bookId.eq(bookId))
                            .list();
                }

                if (CollectionUtils.isEmpty(list)) {
                    return setDatabaseResult(null, OPERATION_TYPE_QUERY);
                }

                // Only the first matching row is returned; any further rows with the same bookId
                // are ignored.
                RecordPlaybackOrder match = list.get(0);
                return setDatabaseResult(match, OPERATION_TYPE_QUERY);
            }
        }.execTask();
    }

    /**
     * 排序记录是否存在，若存在进行更新，若不存在进行插入
     *
     * @param recordPlaybackOrder record
     * @param callback callback
     */
    public void insertOrUpdatePlaySort(final RecordPlaybackOrder recordPlaybackOrder, final DatabaseCallback callback) {
        // Invalid input returns without touching the callback.
        if (null == recordPlaybackOrder || StringUtils.isEmpty(recordPlaybackOrder.getBookId())) {
            Logger.w(TAG, "insert param error, recordPlaybackOrder is null or recordPlaybackOrder.getBookId() is empty");
            return;
        }
        cleanDaoSession();

        DatabaseCallback cb = new DatabaseCallback() {
            @Override
            public void onDatabaseSuccess(DatabaseResult result) {
                // target is the stored row the lookup found for this bookId; without one, the else
                // branch inserts the caller's record.
                RecordPlaybackOrder target = CastUtils.cast(result.getData(), RecordPlaybackOrder.class);

                DBAsyncTask task;
                if (target != null) {
                    // Only the asc flag is copied onto the stored row, so the update keeps that
                    // row's key and other stored fields.
                    target.setAsc(recordPlaybackOrder.getAsc());
                    task = new UpdatePlaySortTask(target, callback);
                } else {
                    task = new InsertPlaySortTask(recordPlaybackOrder, callback);
                }
                task.execTask();
            }

            @Override
            public void onDatabaseFailure(String action) {
                // A failed lookup is logged and reported to the caller's callback. Neither task runs.
                Logger.w(TAG, "insert  error onDatabaseFailure");
                // A null callback is allowed; the failure is then only logged.
                if (callback != null) {
                    callback.onDatabaseFailure(action);
                }
            }
        };
        // The lookup runs first; the update or insert task is created only from its success
        // callback, so the write always follows the lookup.
        this.getPlaySortForBookId(recordPlaybackOrder.getBookId(), cb);
    }

    /**
     * 更新
     *
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdatePlaySortTask extends DBAsyncTask {
        public final RecordPlaybackOrder order;

        public UpdatePlaySortTask(RecordPlaybackOrder order, DatabaseCallback callback) {
            super(callback, OPERATION_TYPE_UPDATE);
            this.order = order;
        }

        @Override
        public DatabaseResult operationDB() throws Exception {
            // Matches the row by the key already held in order, the stored row found by the
            // lookup.
            recordPlaybackOrderDao.update(order);
            return setDatabaseResult(order, OPERATION_TYPE_UPDATE);
        }
    }

    /**
     * 插入
     *
     */
    @SuppressLint("StaticFieldLeak")
    public class InsertPlaySortTask extends DBAsyncTask {
        public final RecordPlaybackOrder order;

        public InsertPlaySortTask(RecordPlaybackOrder order, DatabaseCallback callback) {
            super(callback, OPERATION_TYPE_INSERT);
            this.order = order;
        }

        @Override
        public DatabaseResult operationDB() throws Exception {
            // Stores the caller's record as given, with the asc value the caller set.
            recordPlaybackOrderDao.insert(order);
            return setDatabaseResult(order, OPERATION_TYPE_INSERT);
        }
    }

    private RecordPlaybackOrderManager() {
        // The database name passed to the base class is the same key used below to find the
        // session.
        super(RecordPlaybackOrder.class, "hwread.db");

        // The map is keyed by database name; an empty map leaves recordPlaybackOrderDao null for
        // the life of the singleton.
        Map<String, DaoSession> daoSessionMap = DatabaseManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.w(TAG, "RecordPlaybackOrderManager init failed,daoSessionMap is empty.");
            return;
        }

        // A missing session also leaves the DAO null; of the tasks here, only the bookId lookup
        // checks for that.
        DaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            Logger.w(TAG, "RecordPlaybackOrderManager init failed,daoSession is null.");
            return;
        }
        // the session's DAO of that name is the other copy of this table's DAO (content.impl.player.dao, as
        // hwread.json registers it, which the player's own order manager reads): this one works on its database
        recordPlaybackOrderDao = new RecordPlaybackOrderDao(new DaoConfig(daoSession.getDatabase(), RecordPlaybackOrderDao.class));
    }
}
