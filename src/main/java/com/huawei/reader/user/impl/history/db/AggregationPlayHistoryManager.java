/*
 * Keeps a play and reading history table in the "hwread.db" greenDAO database, reached through one
 * shared instance. Each public method checks the DAO, then wraps its query or write in a DbTask or
 * CallbackDbTask and starts it. Callback variants return results through setDatabaseResult, tagged
 * with the caller's operation type. Writes go through private helpers that first look for an
 * existing row, so a new record takes that row's id and insertOrReplace overwrites it instead of
 * adding a duplicate. After each insert, rows of type "2" are trimmed to the newest 100. Lookups
 * and task starts are serialized on mDbLock.
 */
package com.huawei.reader.user.impl.history.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.reader.user.api.history.AggregationPlayHistory;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.BaseDaoManager;
import unnamed.CacheManager;
import unnamed.CallbackDbTask;
import unnamed.DaoSession;
import unnamed.DaoSessionManager;
import unnamed.DatabaseResult;
import unnamed.DbTask;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.PlaybackOrderCallback;
import unnamed.CastUtils;
import unnamed.StringUtils;
import unnamed.VersionManager;

public final class AggregationPlayHistoryManager extends BaseDaoManager<AggregationPlayHistory> {
    /**
     * Key looked up in the session's DAO registry to get the history DAO instance.
     */
    public static final String AGGREGATION_PLAY_HISTORY_DAO = "AggregationPlayHistoryDao";

    /**
     * Eagerly created when the class loads, so the constructor runs once and its DAO lookup is
     * never retried.
     */
    public static final AggregationPlayHistoryManager INSTANCE = new AggregationPlayHistoryManager();

    public static final String TAG = "User_AggregationPlayHistoryManager";

    /**
     * Operation type passed to the insertList task and to its result, so the callback can tell
     * which operation finished.
     */
    public static final String INSERT_LIST = "insert_list";

    /**
     * Guards row lookups and task creation. findHistoryInDb and findLocalReadRecord also lock it,
     * so concurrent writers cannot interleave a lookup with another writer's id reuse.
     */
    public final Object mDbLock = new Object();

    /**
     * Assigned only in the constructor and stays null if the session is missing. Every public
     * method tests it before doing any work.
     */
    public volatile AggregationPlayHistoryDao mDao;

    /**
     * Fetches the shared DaoSession for "hwread.db" and casts its registered DAO. On an empty
     * session map or a missing session it logs and returns with mDao still null.
     */
    public AggregationPlayHistoryManager() {
        super(AggregationPlayHistory.class, "hwread.db");
        Map<String, DaoSession> sessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(sessionMap)) {
            Logger.e(TAG, "AggregationPlayHistoryManager init failed,daoSessionMap is empty.");
            return;
        }
        DaoSession daoSession = sessionMap.get("hwread.db");
        if (daoSession == null) {
            Logger.e(TAG, "AggregationPlayHistoryManager init failed,daoSession is null.");
            return;
        }
        mDao = CastUtils.cast(daoSession.getDao(AGGREGATION_PLAY_HISTORY_DAO), AggregationPlayHistoryDao.class);
    }

    public static AggregationPlayHistoryManager getInstance() {
        return INSTANCE;
    }

    // Keeps at most 100 audio history entries, dropping the oldest ones.
    private void checkCapacity() {
        // Selects only rows with type "2" whose state is not 2, newest first, with ID breaking
        // ties between equal creation times.
        QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
        List<AggregationPlayHistory>
                playHistoryList = queryBuilder
                .where(AggregationPlayHistoryDao.Properties.TYPE.eq("2"), AggregationPlayHistoryDao.Properties.STATE.notEq(2))
                .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME,
                        AggregationPlayHistoryDao.Properties.ID).list();
        // Example: 130 matching rows gives subList(100, 130), deleting the 30 oldest in one
        // transaction. With 100 or fewer rows nothing is removed, and rows with state 2 are
        // neither counted nor deleted.
        if (!CollectionUtils.isEmpty(playHistoryList) && playHistoryList.size() > 100) {
            mDao.deleteInTx(playHistoryList.subList(100, playHistoryList.size()));
        }
    }

    private void deleteHistory(AggregationPlayHistory playHistory) {
        if (playHistory == null) {
            Logger.e(TAG, "deleteHistory history is null");
            return;
        }
        // Deletes only when a stored row matches by the lookup rules in findHistoryInDb. An
        // unmatched record is ignored silently.
        AggregationPlayHistory history = findHistoryInDb(playHistory);
        if (history != null) {
            mDao.delete(history);
        }
    }

    private void deleteLocalReadRecord(@NonNull AggregationPlayHistory playHistory) {
        AggregationPlayHistory history = findLocalReadRecord(playHistory);
        if (history != null) {
            // Copies the stored id onto the probe object before deleting, so the caller's instance
            // ends up carrying the deleted row's id.
            playHistory.setId(history.getId());
            mDao.delete(history);
        }
    }

    /**
     * Returns the single stored row that the given record refers to, or null when the match is
     * missing or ambiguous.
     */
    private AggregationPlayHistory findHistoryInDb(AggregationPlayHistory playHistory) {
        synchronized (mDbLock) {
            String contentId = playHistory.getContentId();
            String spContentId = playHistory.getSpContentId();
            String chapterId = playHistory.getChapterId();
            // A blank content id ends the lookup at once, even when an sp content id is set.
            if (StringUtils.isBlank(contentId)) {
                return null;
            }
            QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();

            if (StringUtils.isNotBlank(contentId)) {
                queryBuilder.where(AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(contentId));
                // When no row has this content id, the lookup starts a fresh builder keyed on the
                // sp content id instead. The content-id condition is not kept.
                if (queryBuilder.list().size() == 0) {
                    queryBuilder = mDao.queryBuilder();
                    queryBuilder.where(AggregationPlayHistoryDao.Properties.SP_CONTENT_ID.eq(spContentId));
                }
            }

            // Example: two rows share content id "c1" with chapters "a" and "b". With chapter "b"
            // the extra filter returns the "b" row. With a blank chapter id the count of 2 matches
            // neither branch, so the method returns null. A count of 0 also returns null.
            int pos = queryBuilder.list().size();
            if (pos > 1 && StringUtils.isNotBlank(chapterId)) {
                queryBuilder.where(AggregationPlayHistoryDao.Properties.CHAPTER_ID.eq(chapterId));
                return queryBuilder.limit(1).unique();
            } else if (pos == 1) {
                return queryBuilder.limit(1).unique();
            }
        }
        return null;
    }

    /**
     * Matches on both uid and content id. Either one blank logs and returns null without querying.
     */
    private AggregationPlayHistory findLocalReadRecord(AggregationPlayHistory playHistory) {
        synchronized (mDbLock) {
            String contentId = playHistory.getContentId();
            String uid = playHistory.getUid();
            if (StringUtils.isBlank(uid)) {
                Logger.e(TAG, "findLocalReadRecord, uid is null.");
                return null;
            }
            if (StringUtils.isBlank(contentId)) {
                Logger.e(TAG, "findLocalReadRecord, contentId is null.");
                return null;
            }
            QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
            queryBuilder.where(AggregationPlayHistoryDao.Properties.UID.eq(uid),
                    AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(contentId));
            // With several matching rows, limit(1) makes unique() return just the first one the
            // query yields.
            if (queryBuilder.list().size() >= 1){
                return queryBuilder.limit(1).unique();
            }
        }
        return null;
    }

    private void insertHistory(AggregationPlayHistory playHistory) {
        if (playHistory == null) {
            Logger.e(TAG, "insertHistory, history is null!");
            return;
        }
        // A found row lends its id, so insertOrReplace below updates it in place instead of adding
        // a second history entry for the same content.
        AggregationPlayHistory history = findHistoryInDb(playHistory);
        if (history != null) {
            playHistory.setId(history.getId());
            // Keeps the stored picture only when the new record has none and the device is
            // offline. Online, a blank picture overwrites the old one.
            if (StringUtils.isBlank(playHistory.getPicture()) && !NetworkUtils2.isNetworkConn()) {
                playHistory.setPicture(history.getPicture());
            }
        }
        mDao.insertOrReplace(playHistory);
        // Runs after every single insert, so the type "2" cap holds even when insert is called
        // alone.
        checkCapacity();
    }

    /**
     * Same id reuse as insertHistory, but it keeps no picture and runs no capacity check. A record
     * with no stored match is inserted as a new row.
     */
    private void updateHistory(AggregationPlayHistory playHistory) {
        AggregationPlayHistory history = findHistoryInDb(playHistory);
        if (history != null) {
            playHistory.setId(history.getId());
        }
        mDao.insertOrReplace(playHistory);
    }

    /**
     * Runs with no callback, so the caller gets no report of whether a row was found and removed.
     */
    public void delete(final AggregationPlayHistory history) {
        if (mDao == null) {
            Logger.e(TAG, "delete,mDao is null,return.");
            return;
        }
        synchronized (mDbLock) {
            Logger.i(TAG, "delete!");
            new DbTask(null, "") {
                @Override
                public DatabaseResult operationDB() {
                    deleteHistory(history);
                    return null;
                }
            }.execTask();
        }
    }

    public void deleteAllData() {
        if (mDao == null) {
            Logger.e(TAG, "deleteAllLoginData,mDao is null,return.");
            return;
        }
        synchronized (mDbLock) {
            Logger.i(TAG, "deleteAllData!");
            new DbTask(null, "") {
                @Override
                public DatabaseResult operationDB() {
                    // Clears every row with raw SQL, bypassing the entity-level deletes.
                    mDao.getDatabase().execSQL("delete from AGGREGATION_PLAY_HISTORY");
                    // Resets the version kept by VersionManager to "0" together with the table
                    // wipe.
                    VersionManager.getInstance().saveLastVersion("0");
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * Each element is matched and deleted on its own. A null element is logged and skipped by
     * deleteHistory, and a null or empty list does nothing.
     */
    public void deleteList(final List<AggregationPlayHistory> mList) {
        if (mDao == null) {
            Logger.e(TAG, "deleteList,mDao is null,return.");
            return;
        }
        synchronized (mDbLock) {
            Logger.i(TAG, "deleteList!");
            new DbTask(null, "") {
                @Override
                public DatabaseResult operationDB() {
                    if (CollectionUtils.isNotEmpty(mList)) {
                        for (AggregationPlayHistory playHistory : mList) {
                            deleteHistory(playHistory);
                        }
                    }
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * The callback is required, because it is called directly when the DAO is missing.
     */
    public void deleteLocalReadRecords(@NonNull PlaybackOrderCallback callback, final List<String> mList,
                                       final String uid) {
        if (mDao == null) {
            Logger.e(TAG, "deleteLocalReadRecords, mDao is null,return.");
            callback.onDatabaseFailure(null);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, "") {
                @Override
                public DatabaseResult operationDB() {
                    // Drops the cached entries for these ids before their database rows are
                    // removed.
                    CacheManager.getInstance().deleteDataInCacheByIds(mList);
                    for (String contentId : mList) {
                        // Builds a probe record from only uid and content id, which are the two
                        // fields findLocalReadRecord matches on.
                        AggregationPlayHistory history = new AggregationPlayHistory();
                        history.setContentId(contentId);
                        history.setUid(uid);
                        deleteLocalReadRecord(history);
                    }
                    Logger.i(TAG, "deleteLocalReadRecords, delete_local_records_over!");
                    // Reports success with no payload and no operation type once every id has been
                    // processed, whether or not rows were found.
                    return AggregationPlayHistoryManager.this.setDatabaseResult(null, null);
                }
            }.execTask();
        }
    }

    /**
     * A null callback returns silently, since there is nowhere to report failure.
     */
    public void getAllAudioHistoryList(PlaybackOrderCallback callback, final String operationType) {
        if (callback == null) {
            Logger.e(TAG, "getAllAudioHistoryList, callback is null,return.");
            return;
        }
        if (mDao == null) {
            Logger.w(TAG, "getAllHistoryList,mDao is null,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, operationType) {
                @Override
                public DatabaseResult operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    // Unlike checkCapacity and the recent-item queries, this one does not exclude
                    // state 2, so those rows are returned too.
                    queryBuilder.where(AggregationPlayHistoryDao.Properties.TYPE.eq("2"));
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.list(), operationType);
                }
            }.execTask();
        }
    }

    public void getAllHistoryList(PlaybackOrderCallback callback, final String operationType) {
        if (callback == null) {
            Logger.e(TAG, "getAllHistoryList, callback is null,return.");
            return;
        }
        if (mDao == null) {
            Logger.w(TAG, "getAllHistoryList,mDao is null,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, operationType) {
                @Override
                public DatabaseResult operationDB() {
                    // Returns every row of any type and state, in no specified order.
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.list(), operationType);
                }
            }.execTask();
        }
    }

    /**
     * Looks up by content id alone. A null callback returns silently, while a missing DAO or empty
     * id reports failure with the operation type.
     */
    public void getHistory(PlaybackOrderCallback callback, final String operationType, final String id) {
        if (callback == null) {
            Logger.e(TAG, "getHistory,callback is null,return.");
            return;
        }
        if (mDao == null) {
            Logger.w(TAG, "getHistory,mDao is null,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        if (TextUtils.isEmpty(id)) {
            Logger.w(TAG, "getHistory,id is empty,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, operationType) {
                @Override
                public DatabaseResult operationDB() {
                    QueryBuilder<AggregationPlayHistory>
                            qb = mDao.queryBuilder()
                            .where(AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(id),
                                    AggregationPlayHistoryDao.Properties.STATE.notEq(2)).limit(1);
                    // limit(1) lets unique() yield the first matching row, or null when none
                    // matches.
                    return AggregationPlayHistoryManager.this.setDatabaseResult(qb.unique(), operationType);
                }
            }.execTask();
        }
    }

    /**
     * offPos is the number of rows to skip and pageSize is the page length. For example, offPos 20
     * and pageSize 10 return the 21st to 30th newest rows.
     */
    public void getHistoryList(PlaybackOrderCallback callback, final String operationType, final int offPos,
                               final int pageSize) {
        if (callback == null) {
            Logger.w(TAG, "getHistoryList, callback is null,return.");
            return;
        }
        if (mDao == null) {
            Logger.w(TAG, "getHistoryList, mDao is null,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, operationType) {
                @Override
                public DatabaseResult operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    // Rows with a null content id or state 2 are left out. Ties on creation time
                    // are ordered by content id descending, which keeps pages in a stable order.
                    queryBuilder.where(AggregationPlayHistoryDao.Properties.CONTENT_ID.isNotNull(),
                                    AggregationPlayHistoryDao.Properties.STATE.notEq(2))
                            .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME,
                                    AggregationPlayHistoryDao.Properties.CONTENT_ID)
                            .offset(offPos).limit(pageSize);
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.list(), operationType);
                }
            }.execTask();
        }
    }

    public void getValidReadRecent(PlaybackOrderCallback callback, final String operationType) {
        if (callback == null) {
            Logger.e(TAG, "getValidReadRecent,callback is null,return.");
            return;
        }
        if (mDao == null) {
            Logger.w(TAG, "getValidReadRecent,mDao is null,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, operationType) {
                @Override
                public DatabaseResult operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    // Picks the single newest row that is neither type "2" nor state 2. It returns
                    // null through the result when none exists.
                    queryBuilder.where(AggregationPlayHistoryDao.Properties.STATE.notEq(2),
                                    AggregationPlayHistoryDao.Properties.TYPE.notEq("2"))
                            .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME,
                                    AggregationPlayHistoryDao.Properties.ID).limit(1);
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.unique(), operationType);
                }
            }.execTask();
        }
    }

    public void getValidRecent(PlaybackOrderCallback callback, final String operationType) {
        if (callback == null) {
            Logger.e(TAG, "getValidRecent,callback is null,return.");
            return;
        }
        if (mDao == null) {
            Logger.w(TAG, "getValidRecent,mDao is null,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, operationType) {
                @Override
                public DatabaseResult operationDB() {
                    QueryBuilder<AggregationPlayHistory> queryBuilder = mDao.queryBuilder();
                    // Same as getValidReadRecent but without the type filter, so the newest row of
                    // any type with state other than 2 wins.
                    queryBuilder.where(AggregationPlayHistoryDao.Properties.STATE.notEq(2))
                            .orderDesc(AggregationPlayHistoryDao.Properties.CREAT_TIME,
                                    AggregationPlayHistoryDao.Properties.ID).limit(1);
                    return AggregationPlayHistoryManager.this.setDatabaseResult(queryBuilder.unique(), operationType);
                }
            }.execTask();
        }
    }

    /**
     * Fire-and-forget insert. A null record is logged and dropped inside insertHistory.
     */
    public void insert(final AggregationPlayHistory history) {
        if (mDao == null) {
            Logger.e(TAG, "insert,mDao is null,return.");
            return;
        }
        synchronized (mDbLock) {
            new DbTask(null, "") {
                @Override
                public DatabaseResult operationDB() {
                    insertHistory(history);
                    Logger.i(TAG, "insert, insert_history_over");
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * The callback is optional. When the DAO is missing, failure is reported with "mDao is null"
     * as the operation type rather than INSERT_LIST.
     */
    public void insertList(final List<AggregationPlayHistory> mList, PlaybackOrderCallback callback) {
        if (mDao == null) {
            Logger.w(TAG, "insertList,mDao is null,return.");
            if (callback != null) {
                callback.onDatabaseFailure("mDao is null");
            } else {
                Logger.e(TAG, "insertList callback is null");
            }
            return;
        }
        synchronized (mDbLock) {
            new DbTask(callback, INSERT_LIST) {
                @Override
                public DatabaseResult operationDB() {
                    if (CollectionUtils.isNotEmpty(mList)) {
                        for (AggregationPlayHistory playHistory : mList) {
                            insertHistory(playHistory);
                        }
                        // Trims once more after the whole batch, on top of the per-row trims in
                        // insertHistory.
                        checkCapacity();
                    }
                    // Success is reported even for a null or empty list, with no payload.
                    return AggregationPlayHistoryManager.this.setDatabaseResult(null, INSERT_LIST);
                }
            }.execTask();
        }
    }

    /**
     * Updates run with no callback. Each record overwrites its matched row or is inserted as new.
     */
    public void updateList(final List<AggregationPlayHistory> mList) {
        if (mDao == null) {
            Logger.w(TAG, "updateList,mDao is null,return.");
            return;
        }
        synchronized (mDbLock) {
            new DbTask(null, "") {
                @Override
                public DatabaseResult operationDB() {
                    if (CollectionUtils.isEmpty(mList)) {
                        return null;
                    }
                    for (AggregationPlayHistory playHistory : mList) {
                        updateHistory(playHistory);
                    }
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * Adds a uid filter to the content-id lookup. An empty id or uid reports failure, even though
     * the log text mentions only the id.
     */
    public void getHistory(PlaybackOrderCallback callback, final String operationType, final String id, final String uid) {
        if (callback == null) {
            Logger.e(TAG, "getHistory,callback is null,return.");
            return;
        }
        if (mDao == null) {
            Logger.w(TAG, "getHistory,mDao is null,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(uid)) {
            Logger.w(TAG, "getHistory,id is empty,return.");
            callback.onDatabaseFailure(operationType);
            return;
        }
        synchronized (mDbLock) {
            new CallbackDbTask(callback, operationType) {
                @Override
                public DatabaseResult operationDB() {
                    QueryBuilder<AggregationPlayHistory>
                            qb = mDao.queryBuilder()
                            .where(AggregationPlayHistoryDao.Properties.CONTENT_ID.eq(id),
                                    AggregationPlayHistoryDao.Properties.UID.eq(uid),
                                    AggregationPlayHistoryDao.Properties.STATE.notEq(2)).limit(1);
                    // Returns the first row matching content id and uid whose state is not 2, or
                    // null in the result if there is none.
                    return AggregationPlayHistoryManager.this.setDatabaseResult(qb.unique(), operationType);
                }
            }.execTask();
        }
    }
}
