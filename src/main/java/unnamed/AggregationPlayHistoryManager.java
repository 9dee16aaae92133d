/*
 * Stores and queries play and read history rows of one greenDAO table in the "hwread.db" database,
 * through a single shared instance. The constructor looks up the DAO once from the session map and
 * leaves mDao null if the map or session is missing; each public method then logs and returns,
 * reporting failure to a callback where it has one. Public methods run their work inside a
 * DatabaseTask (no result, or an optional callback) or a DbAsyncTask (result passed back through
 * setDatabaseResult). Writes first look for a matching stored row and reuse its id, so
 * insertOrReplace overwrites that row instead of adding a duplicate. The lock object is held
 * around creating and starting each task, and the two finder helpers also synchronize on it.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.impl.history.db.AggregationPlayHistoryDao;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import com.huawei.reader.utils.base.CollectionUtils;

public final class AggregationPlayHistoryManager extends BaseDbManager<AggregationPlayHistory> {
    public static final String TAG = "User_AggregationPlayHistoryManager";

    /**
     * Tag given both to the DatabaseTask and to setDatabaseResult in insertList, so the caller's
     * callback can tell that result apart.
     */
    public static final String INSERT_LIST_TAG = "insert_list";

    /**
     * Created eagerly when the class loads, so the DAO lookup in the constructor runs once;
     * nothing in this class assigns mDao again if that lookup fails.
     */
    public static final AggregationPlayHistoryManager INSTANCE = new AggregationPlayHistoryManager();
    /**
     * Monitor held while tasks are created and started, and inside findHistoryInDb and
     * findLocalReadRecord.
     */
    public final Object lock = new Object();

    /**
     * Null when the constructor could not resolve the DAO; every public method checks it before
     * queuing any work.
     */
    public volatile AggregationPlayHistoryDao mDao;

    /**
     * Key under which the session is asked for this table's DAO.
     */
    public static final String DAO_TAG = "AggregationPlayHistoryDao";

    public AggregationPlayHistoryManager() {
        // The same database name is used below to pick the matching session out of the session
        // map.
        super(AggregationPlayHistory.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            AppLog2.w(TAG, "AggregationPlayHistoryManager init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession dbDaoSession = daoSessionMap.get("hwread.db");
        if (dbDaoSession == null) {
            AppLog2.w(TAG, "AggregationPlayHistoryManager init failed,daoSession is null.");
            return;
        }
        mDao = CastUtils.cast(dbDaoSession.getDao(DAO_TAG), AggregationPlayHistoryDao.class);
    }

    public static AggregationPlayHistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps at most 100 rows with TYPE "2" and STATE other than 2, newest first by CREAT_TIME and
     * then ID. For example, with 130 such rows, positions 100 to 129 (the 30 oldest) are deleted
     * in one transaction. Rows of any other TYPE, or with STATE 2, are neither counted nor
     * deleted.
     */
    private void trimOverflow() {
        List<AggregationPlayHistory> overflowList = mDao.queryBuilder()
            .where(AggregationPlayHistoryDao.Properties.TYPE.eq("2"),
                AggregationPlayHistoryDao.Properties.STATE.notEq(2))
            .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME, AggregationPlayHistoryDao.Properties.ID)
            .list();
        if (!CollectionUtils.isEmpty(overflowList)) {
            if (overflowList.size() > 100) {
                mDao.deleteInTx(overflowList.subList(100, overflowList.size()));
            }

        }
    }

    /**
     * Deletes the stored row found by findHistoryInDb rather than the object passed in, since that
     * object may not carry the database id; a null argument is only logged.
     */
    private void removeHistory(AggregationPlayHistory deleteObj) {
        if (deleteObj == null) {
            AppLog2.w(TAG, "deleteHistory, history is null. ");
            return;
        }
        AggregationPlayHistory deleteObjFromDB = findHistoryInDb(deleteObj);
        if (deleteObjFromDB != null) {
            mDao.delete(deleteObjFromDB);
        }
    }

    /**
     * Matches on uid and contentId, copies the stored id back into the passed object, then deletes
     * the stored row.
     */
    private void deleteLocalReadRecord(@NonNull AggregationPlayHistory history) {
        AggregationPlayHistory historyDb = findLocalReadRecord(history);
        if (historyDb != null) {
            history.setId(historyDb.getId());
            mDao.delete(historyDb);
        }
    }

    /**
     * Finds the stored row matching this history. A blank contentId gives null. Rows are first
     * matched on CONTENT_ID; if none match, the query is rebuilt to match SP_CONTENT_ID instead.
     * With exactly one match that row is returned. With several matches and a chapter id, the
     * query is narrowed to CHAPTER_ID; with several matches and no chapter id, null is returned.
     * For example, two rows for content "A" with chapters c1 and c2 and a request for c2 return
     * the c2 row; the same request with a blank chapter returns null, so callers treat it as new.
     */
    private AggregationPlayHistory findHistoryInDb(AggregationPlayHistory aggregationPlayHistory) {
        synchronized (lock) {
            String contentId = aggregationPlayHistory.getContentId();
            String spBookId = aggregationPlayHistory.getSpContentId();
            String spChapterId = aggregationPlayHistory.getChapterId();
            if (StringUtils4.isBlank(contentId)) {
                AppLog2.i(TAG, "findHistoryInDb, contentId is isBlank. ");
                return null;
            }
            QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
            if (StringUtils4.isNotBlank(contentId)) {
                queryBuilder.where(AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(contentId));
                // This first list is run only to decide whether to fall back to the SP_CONTENT_ID
                // match.
                List<AggregationPlayHistory> bookIdList = queryBuilder.list();
                if (bookIdList.size() == 0) {
                    queryBuilder = mDao.queryBuilder();
                    queryBuilder.where(AggregationPlayHistoryDao.Properties.SP_CONTENT_ID.eq(spBookId));
                }
            }
            // Runs whichever query was chosen above; its size picks the branch below.
            List<AggregationPlayHistory> historyList = queryBuilder.list();
            int size = historyList.size();
            if (size > 1 && StringUtils4.isNotBlank(spChapterId)) {
                // limit(1) keeps unique() from failing when several rows share the same chapter;
                // the result is null when no row has that chapter.
                return queryBuilder.where(AggregationPlayHistoryDao.Properties.CHAPTER_ID.eq(spChapterId)).limit(1)
                    .unique();
            } else if (size == 1) {
                return queryBuilder.limit(1).unique();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the first row whose UID and CONTENT_ID both equal the given values, or null. A blank
     * uid or contentId is logged as an error and gives null without querying.
     */
    private AggregationPlayHistory findLocalReadRecord(AggregationPlayHistory deleteObj) {
        synchronized (lock) {
            String contentId = deleteObj.getContentId();
            String uid = deleteObj.getUid();
            if (StringUtils4.isBlank(uid)) {
                AppLog2.e(TAG, "findLocalReadRecord, uid is null.");
                return null;
            }
            if (StringUtils4.isBlank(contentId)) {
                AppLog2.e(TAG, "findLocalReadRecord, contentId is null.");
                return null;
            }
            QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
            queryBuilder.where(AggregationPlayHistoryDao.Properties.UID.eq(uid),
                AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(contentId));
            List<AggregationPlayHistory> bookIdList = queryBuilder.list();
            // The list is read first so that unique() only runs when at least one row exists.
            if (bookIdList.size() >= 1) {
                return queryBuilder.limit(1).unique();
            }
            return null;
        }
    }

    /**
     * Writes one history row and trims the table afterwards. When a stored match exists, its id is
     * adopted so insertOrReplace overwrites it. A blank picture or book info in the new object is
     * filled in from the stored row, so an update lacking those fields keeps the old values. A
     * null argument is only logged.
     */
    private void insertHistory(AggregationPlayHistory insertObj) {
        if (insertObj == null) {
            AppLog2.w(TAG, "insertHistory, history is null!");
            return;
        }
        AggregationPlayHistory insertObjDB = findHistoryInDb(insertObj);
        if (insertObjDB != null) {
            insertObj.setId(insertObjDB.getId());
            if (StringUtils4.isBlank(insertObj.getPicture())) {
                insertObj.setPicture(insertObjDB.getPicture());
            }
            if (StringUtils4.isBlank(insertObj.getBookInfo())) {
                insertObj.setBookInfo(insertObjDB.getBookInfo());
            }
        }
        mDao.insertOrReplace(insertObj);
        trimOverflow();
    }

    /**
     * Like insertHistory but without keeping old picture and book info and without trimming
     * afterwards; used by updateList.
     */
    private void upsertHistory(AggregationPlayHistory aggregationPlayHistory) {
        AggregationPlayHistory historyFromDB = findHistoryInDb(aggregationPlayHistory);
        if (historyFromDB != null) {
            aggregationPlayHistory.setId(historyFromDB.getId());
        }
        mDao.insertOrReplace(aggregationPlayHistory);
    }

    /**
     * Removes the matching stored row in the background; no callback is given, so the caller
     * learns nothing about the outcome.
     */
    public void delete(AggregationPlayHistory object) {
        if (mDao == null) {
            AppLog2.w(TAG, "delete,mDao is null,return.");
            return;
        }
        synchronized (lock) {
            AppLog2.i(TAG, "delete!");
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    removeHistory(object);
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * 删除所有流水数据
     */
    public void deleteAllData() {
        // Clears the whole table with one raw SQL statement, so no per-row lookup is done, then
        // records version "0" in the same task.
        if (mDao == null) {
            AppLog2.w(TAG, "deleteAllLoginData,mDao is null,return.");
            return;
        }
        synchronized (lock) {
            AppLog2.i(TAG, "deleteAllData!");
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    org.greenrobot.greendao.database.Database database = mDao.getDatabase();
                    database.execSQL("delete from AGGREGATION_PLAY_HISTORY");
                    // 删除流水后,记录当前版本为0
                    VersionStore.getInstance().saveLastVersion("0");
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * A null or empty list does nothing; each element is removed through removeHistory, which logs
     * and skips null elements.
     */
    public void deleteList(List<AggregationPlayHistory> historyList) {
        if (mDao == null) {
            AppLog2.w(TAG, "deleteList,mDao is null,return.");
            return;
        }
        synchronized (lock) {
            AppLog2.i(TAG, "deleteList!");
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    if (CollectionUtils.isNotEmpty(historyList)) {
                        for (AggregationPlayHistory object : historyList) {
                            removeHistory(object);
                        }
                    }
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * Deletes local read records for the given book ids and one uid. The callback must be
     * non-null, because a missing DAO is reported to it with a null tag. Inside the task the
     * cached entries for the ids are removed first, then each id is wrapped in a temporary object
     * holding only contentId and uid so deleteLocalReadRecord can match on both. Success is
     * reported with null data.
     */
    public void deleteLocalReadRecords(@NonNull DatabaseCallback2 callback, List<String> bookIds, String uid) {
        if (mDao == null) {
            AppLog2.w(TAG, "deleteLocalReadRecords, mDao is null,return.");
            callback.onDatabaseFailure(null);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, "") {
                @Override
                public OperationData operationDB() {
                    PlayHistoryCache.getInstance().deleteDataInCacheByIds(bookIds);
                    for (String bookId : bookIds) {
                        AggregationPlayHistory history = new AggregationPlayHistory();
                        history.setContentId(bookId);
                        history.setUid(uid);
                        deleteLocalReadRecord(history);
                    }
                    AppLog2.i(TAG, "deleteLocalReadRecords, delete_local_records_over!");
                    return AggregationPlayHistoryManager.this.setDatabaseResult(null, null);
                }
            }.execTask();
        }
    }

    /**
     * A null callback makes this return silently, with no work done. Returns every row whose
     * CATEGORY is "2", whatever its STATE.
     */
    public void getAllAudioHistoryList(DatabaseCallback2 callback, String callbackTag) {
        if (callback == null) {
            AppLog2.w(TAG, "getAllAudioHistoryList, callback is null,return.");
            return;
        }
        if (mDao == null) {
            AppLog2.w(TAG, "getAllHistoryList,mDao is null,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, callbackTag) {
                @Override
                public OperationData operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    queryBuilder.where(AggregationPlayHistoryDao.Properties.CATEGORY.eq("2"));
                    List<AggregationPlayHistory> data = queryBuilder.list();
                    return AggregationPlayHistoryManager.this.setDatabaseResult(data, callbackTag);
                }
            }.execTask();
        }
    }

    /**
     * Returns every row with no filter, STATE 2 rows included.
     */
    public void getAllHistoryList(DatabaseCallback2 callback, String callbackTag) {
        if (callback == null) {
            AppLog2.w(TAG, "getAllHistoryList, callback is null,return.");
            return;
        }
        if (mDao == null) {
            AppLog2.w(TAG, "getAllHistoryList,mDao is null,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, callbackTag) {
                @Override
                public OperationData operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    List<AggregationPlayHistory> data = queryBuilder.list();
                    return AggregationPlayHistoryManager.this.setDatabaseResult(data, callbackTag);
                }
            }.execTask();
        }
    }

    /**
     * Reports the first row with this contentId whose STATE is not 2, or null data when none
     * exists; an empty contentId is reported as a failure without querying.
     */
    public void getHistory(DatabaseCallback2 callback, String callbackTag, String contentId) {
        if (callback == null) {
            AppLog2.e(TAG, "getHistory,callback is null,return.");
            return;
        }
        if (mDao == null) {
            AppLog2.w(TAG, "getHistory,mDao is null,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        if (TextUtils.isEmpty(contentId)) {
            AppLog2.w(TAG, "getHistory,id is empty,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, callbackTag) {
                @Override
                public OperationData operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    queryBuilder = queryBuilder.where(AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(contentId),
                        AggregationPlayHistoryDao.Properties.STATE.notEq(2))
                        .limit(1);
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.unique(), callbackTag);
                }
            }.execTask();
        }
    }

    /**
     * Same as the two-argument lookup, but the row must also belong to uid; an empty contentId or
     * uid is reported as a failure.
     */
    public void getHistory(DatabaseCallback2 callback, String callbackTag, String contentId, String uid) {
        if (callback == null) {
            AppLog2.e(TAG, "getHistory,callback is null,return.");
            return;
        }
        if (mDao == null) {
            AppLog2.w(TAG, "getHistory,mDao is null,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(uid)) {
            AppLog2.w(TAG, "getHistory,id is empty,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, callbackTag) {
                @Override
                public OperationData operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    queryBuilder = queryBuilder.where(AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(contentId),
                            AggregationPlayHistoryDao.Properties.UID.eq(uid),
                            AggregationPlayHistoryDao.Properties.STATE.notEq(2))
                        .limit(1);
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.unique(), callbackTag);
                }
            }.execTask();
        }
    }

    /**
     * 获取阅读历史。
     */
    public void getHistoryList(DatabaseCallback2 callback, String callbackTag, final int startIndex,
        final int queryCnt) {
        // Pages through rows that have a contentId and a STATE other than 2, newest first by
        // CREAT_TIME with ties ordered by CONTENT_ID descending. For example, startIndex 20 with
        // queryCnt 10 returns the 21st to 30th rows of that order.
        if (callback == null) {
            AppLog2.w(TAG, "getHistoryList, callback is null,return.");
            return;
        }
        if (mDao == null) {
            AppLog2.w(TAG, "getHistoryList, mDao is null,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, callbackTag) {
                @Override
                public OperationData operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    queryBuilder = queryBuilder.where(AggregationPlayHistoryDao.Properties.CONTENT_ID.isNotNull(),
                            AggregationPlayHistoryDao.Properties.STATE.notEq(2))
                        .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME,
                            AggregationPlayHistoryDao.Properties.CONTENT_ID)
                        .offset(startIndex)
                        .limit(queryCnt);
                    List<AggregationPlayHistory> historyList = queryBuilder.list();
                    return AggregationPlayHistoryManager.this.setDatabaseResult(historyList, callbackTag);
                }
            }.execTask();
        }
    }

    /**
     * 获取最近的有效流水
     */
    public void getValidReadRecent(DatabaseCallback2 callback, String callbackTag) {
        // Reports the newest row whose STATE is not 2 and whose TYPE is not "2", with ties broken
        // by the larger ID, or null data when none exists.
        if (callback == null) {
            AppLog2.w(TAG, "getValidReadRecent,callback is null,return.");
            return;
        }
        if (mDao == null) {
            AppLog2.w(TAG, "getValidReadRecent,mDao is null,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, callbackTag) {
                @Override
                public OperationData operationDB() throws Exception {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    queryBuilder = queryBuilder
                        .where(AggregationPlayHistoryDao.Properties.STATE.notEq(2),
                            AggregationPlayHistoryDao.Properties.TYPE.notEq("2"))
                        .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME,
                            AggregationPlayHistoryDao.Properties.ID)
                        .limit(1);
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.unique(), callbackTag);
                }
            }.execTask();
        }
    }

    /**
     * 获取最近的有效记录
     */
    public void getValidRecent(DatabaseCallback2 callback, String callbackTag, final int playType) {
        // Reports the newest row whose STATE is not 2, narrowed by play mode: playType 0 adds no
        // mode filter, 4 accepts PLAY_MODE 2 or 3, and any other value requires PLAY_MODE to equal
        // it. For example, playType 4 gives the latest row with mode 2 or 3.
        if (callback == null) {
            AppLog2.w(TAG, "getValidRecent,callback is null,return.");
            return;
        }
        if (mDao == null) {
            AppLog2.w(TAG, "getValidRecent,mDao is null,return.");
            callback.onDatabaseFailure(callbackTag);
            return;
        }
        synchronized (lock) {
            new DbAsyncTask(callback, callbackTag) {
                @Override
                public OperationData operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    queryBuilder = queryBuilder.where(
                        AggregationPlayHistoryDao.Properties.STATE.notEq(2))
                        .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME,
                            AggregationPlayHistoryDao.Properties.ID)
                        .limit(1);
                    // The mode conditions are added after limit on the same builder; greenDAO
                    // joins them to the STATE condition with AND, so they still narrow this query.
                    if (playType == 4) {
                        queryBuilder.whereOr(AggregationPlayHistoryDao.Properties.PLAY_MODE.eq(2),
                            AggregationPlayHistoryDao.Properties.PLAY_MODE.eq(3));
                    } else if (playType != 0) {
                        queryBuilder.where(AggregationPlayHistoryDao.Properties.PLAY_MODE.eq(playType));
                    }
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.unique(), callbackTag);
                }
            }.execTask();
        }
    }

    /**
     * Queues insertHistory for one object; nothing is reported back.
     */
    public void insert(AggregationPlayHistory aggregationPlayHistory) {
        if (mDao == null) {
            AppLog2.w(TAG, "insert,mDao is null,return.");
            return;
        }
        synchronized (lock) {
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    insertHistory(aggregationPlayHistory);
                    AppLog2.d(TAG, "insert, insert_history_over");
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * The callback may be null. A missing DAO is reported to it with the text "mDao is null" in
     * place of a tag. Each object goes through insertHistory, which also trims after every insert,
     * and the result carries INSERT_LIST_TAG.
     */
    public void insertList(List<AggregationPlayHistory> objList, DatabaseCallback2 id) {
        if (mDao == null) {
            AppLog2.w(TAG, "insertList,mDao is null,return.");
            if (id != null) {
                id.onDatabaseFailure("mDao is null");
            }
            return;
        }
        synchronized (lock) {
            new DatabaseTask(id, INSERT_LIST_TAG) {
                @Override
                public OperationData operationDB() {
                    if (CollectionUtils.isNotEmpty(objList)) {
                        for (AggregationPlayHistory object : objList) {
                            insertHistory(object);
                        }
                        trimOverflow();
                    }
                    return AggregationPlayHistoryManager.this.setDatabaseResult(null, INSERT_LIST_TAG);
                }
            }.execTask();
        }
    }

    /**
     * Writes a local read record keyed by uid and contentId. A matching stored row lends its id so
     * insertOrReplace overwrites it. A blank type becomes "0", so these rows are never counted by
     * trimOverflow, which only keeps TYPE "2", but they can be returned by getValidReadRecent. The
     * record is added to PlayHistoryCache before it is written, and no trimming follows.
     */
    public void insertLocalReadRecord(AggregationPlayHistory read) {
        if (mDao == null) {
            AppLog2.w(TAG, "insertLocalReadRecord,mDao is null,return.");
            return;
        }
        synchronized (lock) {
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    AggregationPlayHistory aggregationPlayHistory = findLocalReadRecord(read);
                    if (aggregationPlayHistory != null) {
                        read.setId(aggregationPlayHistory.getId());
                    }
                    if (StringUtils4.isBlank(read.getType())) {
                        read.setType("0");
                    }
                    PlayHistoryCache.getInstance().addOtherDataToCache(read);
                    mDao.insertOrReplace(read);
                    AppLog2.i(TAG, "insertLocalReadRecord, insert_history_over");
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * A null or empty list does nothing; each element is upserted on its own with no trimming
     * afterwards.
     */
    public void updateList(List<AggregationPlayHistory> list) {
        if (mDao == null) {
            AppLog2.w(TAG, "updateList,mDao is null,return.");
            return;
        }
        synchronized (lock) {
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    if (CollectionUtils.isEmpty(list)) {
                        return null;
                    }
                    for (AggregationPlayHistory object : list) {
                        upsertHistory(object);
                    }
                    return null;
                }
            }.execTask();
        }
    }
}
