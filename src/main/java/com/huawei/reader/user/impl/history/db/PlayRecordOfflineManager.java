/*
 * Keeps a local table of offline playback records, capped at the newest 100, and reads them back
 * through a callback. The constructor looks up the DAO once; if that lookup fails, mDao stays null
 * and each operation logs and returns, with reads reporting failure. addPlayRecordOffline converts
 * an AggregationPlayHistory into a PlayRecordOffline and inserts it only when its sp id passes
 * PlayerInfoConverter.isInSpIds, then trims old rows. getPlayRecordList queries newest-first,
 * applies the same sp filter, caps the list at 100 and hands it to the caller through
 * GetPlayRecordDatabaseCallback. Each DatabaseTask is built and started while holding mDbLock.
 */
package com.huawei.reader.user.impl.history.db;

import com.huawei.reader.user.api.history.AggregationPlayHistory;
import com.huawei.reader.user.api.history.PlayRecordOffline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CastUtils;
import unnamed.DaoSession;
import unnamed.DaoSessionManager;
import unnamed.DatabaseManager;
import unnamed.DatabaseResult;
import unnamed.DatabaseTask;
import unnamed.TimeUtils3;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayRecordOfflineCallback;
import unnamed.PlaybackOrderCallback;
import unnamed.PlayerInfoConverter;

public class PlayRecordOfflineManager extends DatabaseManager<PlayRecordOffline> {
    public static final String TAG = "User_PlayRecordOfflineManager";

    public static final String AGGREGATION_PLAY_RECORD_DAO = "PlayRecordOfflineDao";

    /**
     * Shared by insert, delete and the list query, so only one thread at a time builds and starts
     * a DatabaseTask on this manager.
     */
    public final Object mDbLock = new Object();

    /**
     * Null when the constructor's lookup failed. Volatile so a value written during construction
     * is visible to every thread that reads it.
     */
    public volatile PlayRecordOfflineDao mDao;

    private PlayRecordOfflineManager() {
        // The same database name is used as the key into the session map below, so the two must
        // stay equal.
        super(PlayRecordOffline.class, "hwread.db");
        Map<String, DaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.e(TAG, "PlayRecordOfflineManager init failed,daoSessionMap is empty.");
            return;
        }
        DaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            Logger.e(TAG, "PlayRecordOfflineManager init failed,daoSession is null.");
            return;
        }
        mDao = CastUtils.cast(daoSession.getDao(AGGREGATION_PLAY_RECORD_DAO), PlayRecordOfflineDao.class);
    }

    /**
     * INSTANCE is created when Factory is first touched, and JVM class initialisation guarantees
     * it is built once even under concurrent calls.
     */
    public static PlayRecordOfflineManager getInstance() {
        return Factory.INSTANCE;
    }

    /**
     * 增加一条播放记录
     *
     * @param playHistory 需要插入的播放记录
     */
    public void addPlayRecordOffline(AggregationPlayHistory playHistory) {
        if (playHistory == null) {
            Logger.e(TAG, "playHistory is null.");
            return;
        }
        PlayRecordOffline playRecordOffline = new PlayRecordOffline();
        playRecordOffline.setContentId(playHistory.getContentId());
        playRecordOffline.setChapterId(playHistory.getChapterId());
        playRecordOffline.setSpChapterId(playHistory.getSpChapterId());
        playRecordOffline.setSpContentId(playHistory.getSpContentId());
        playRecordOffline.setSpId(playHistory.getSpId());
        playRecordOffline.setProgress(playHistory.getProgress());
        playRecordOffline.setPlayTime(playHistory.getPlayTime());
        // The text create time is stored as a long, which is the primary key the list query and
        // the trimming sort on.
        playRecordOffline.setCreateTime(TimeUtils3.parseLongTime(playHistory.getCreateTime()));
        playRecordOffline.setType(playHistory.getType());
        playRecordOffline.setCategory(playHistory.getCategory());
        playRecordOffline.setContentName(playHistory.getContentName());
        playRecordOffline.setChapterName(playHistory.getChapterName());
        // The series number is stored as the chapter index.
        playRecordOffline.setChapterIndex(playHistory.getSeriesNum());
        Integer duration = playHistory.getDuration();
        // A null duration leaves the entity's own default in place rather than unboxing null.
        if (duration != null) {
            playRecordOffline.setDuration(duration);
        }
        // Every record added through this method gets play type 1.
        playRecordOffline.setPlayType(1);
        insert(playRecordOffline);
    }

    /**
     * 查询离线播放历史列表，过滤掉不在支持列表中的记录，最多返回100条
     *
     * @param callback      callback
     */
    public void getPlayRecordList(PlayRecordOfflineCallback callback) {
        // The wrapper turns the raw DatabaseResult into a typed list, or null, for the caller.
        getPlayRecordOfflineList(new GetPlayRecordDatabaseCallback(callback));
    }

    /**
     * 删除本地播放记录
     *
     * @param playRecordOfflineList 需要删除的播放记录
     */
    public void delete(List<PlayRecordOffline> playRecordOfflineList) {
        if (mDao == null) {
            Logger.e(TAG, "deleteList,mDao is null.");
            return;
        }
        if (CollectionUtils.isEmpty(playRecordOfflineList)) {
            Logger.e(TAG, "playRecordOfflineList is empty");
            return;
        }
        synchronized (mDbLock) {
            // No callback is passed, so the caller learns nothing about success or failure of the
            // deletion.
            new DatabaseTask(null, "") {
                @Override
                public DatabaseResult operationDB() {
                    // Removes the whole list in one transaction.
                    mDao.deleteInTx(playRecordOfflineList);
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * 判断当前播放记录是否需要插入
     */
    private boolean checkIsNeedInsert(PlayRecordOffline pplayHistory) {
        // Uses the same sp-id test as the list query, so records it rejects would never be
        // returned anyway.
        return PlayerInfoConverter.isInSpIds(pplayHistory.getSpId());
    }

    /**
     * 插入本地播放记录
     */
    private void insert(PlayRecordOffline playRecordOffline) {
        if (mDao == null) {
            Logger.e(TAG, "insert,mDao is null.");
            return;
        }
        // Records from sp ids outside the supported set are dropped silently, apart from a warning
        // log.
        if (!checkIsNeedInsert(playRecordOffline)) {
            Logger.w(TAG, "no need insert");
            return;
        }
        synchronized (mDbLock) {
            new DatabaseTask(null, "") {
                @Override
                public DatabaseResult operationDB() {
                    mDao.insertOrReplace(playRecordOffline);
                    // Trimming runs in the same task right after the write, so the row count is
                    // back to at most 100 once each insert made here completes.
                    checkCapacity();
                    return null;
                }
            }.execTask();
        }
    }

    /**
     * 获取离线播放记录
     */
    private void getPlayRecordOfflineList(PlaybackOrderCallback databaseCallback) {
        if (databaseCallback == null) {
            Logger.e(TAG, "getPlayRecordOfflineList, callback is null,return.");
            return;
        }

        if (mDao == null) {
            Logger.e(TAG, "getHistoryList, mDao is null,return.");
            // The callback still fires, so the caller's PlayRecordOfflineCallback receives null.
            databaseCallback.onDatabaseFailure("mDao is null");
            return;
        }
        synchronized (mDbLock) {
            new DatabaseTask(databaseCallback, "") {
                @Override
                public DatabaseResult operationDB() {
                    // The filtered list becomes the task's result data, which reaches
                    // GetPlayRecordDatabaseCallback.onDatabaseSuccess.
                    return setDatabaseResult(queryPlayRecordOfflineList(), "");
                }
            }.execTask();
        }
    }

    /**
     * 查询播放记录
     */
    private  List<PlayRecordOffline> queryPlayRecordOfflineList() {
        // Newest create time first, with ties broken by the higher id.
        List<PlayRecordOffline> records = mDao.queryBuilder().orderDesc(PlayRecordOfflineDao.Properties.CREATE_TIME,
                PlayRecordOfflineDao.Properties.ID).list();
        List<PlayRecordOffline> playRecordOfflineList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(records)) {
        // 保留记录量，最多保留100条.
            for (PlayRecordOffline record : records) {
                // Null rows and rows whose sp id is no longer supported are skipped.
                if (record != null && PlayerInfoConverter.isInSpIds(record.getSpId())) {
                    playRecordOfflineList.add(record);
                }
            }
            // Example: 130 matching rows return the first 100, i.e. the newest; the returned value
            // is a subList view of the new ArrayList.
            if (CollectionUtils.isNotEmpty(playRecordOfflineList) && playRecordOfflineList.size() > 100) {
                return playRecordOfflineList.subList(0, 100);
            }
        }
        return playRecordOfflineList;
    }

    /**
     * 检查当前播放记录数量
     */
    private void checkCapacity() {
        // Counts every row, including ones the list query would filter out, so unsupported rows
        // still take up places in the 100.
        List<PlayRecordOffline> records = mDao.queryBuilder().orderDesc(PlayRecordOfflineDao.Properties.CREATE_TIME,
                PlayRecordOfflineDao.Properties.ID).list();
        // 保留记录量，最多保留100条.
        if (CollectionUtils.isNotEmpty(records) && records.size() > 100) {
            // Example: with 103 rows, indices 100 to 102 are deleted, and these are the three
            // oldest by create time and id.
            mDao.deleteInTx(records.subList(100, records.size()));
        }
    }

    /**
     * Adapts the generic database callback to PlayRecordOfflineCallback, narrowing the result data
     * to a list of records.
     */
    public static final class GetPlayRecordDatabaseCallback implements PlaybackOrderCallback {
        public PlayRecordOfflineCallback getPlayRecordOfflineCallback;

        public GetPlayRecordDatabaseCallback(
                PlayRecordOfflineCallback getPlayRecordCallback) {
            getPlayRecordOfflineCallback = getPlayRecordCallback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDatabaseSuccess(DatabaseResult result) {
            List<PlayRecordOffline> playRecordOfflineList = null;

            if (result != null && result.getData() instanceof List) {
                List<?> data = (List<?>) result.getData();
                // Only the first element's type is checked before the unchecked cast. An empty
                // list also yields null, so the caller cannot tell "no records" from a failure.
                if (CollectionUtils.isNotEmpty(data) && data.get(0) instanceof PlayRecordOffline) {
                    playRecordOfflineList = (List<PlayRecordOffline>) data;
                }
            }
            if (getPlayRecordOfflineCallback != null) {
                getPlayRecordOfflineCallback.onCallback(playRecordOfflineList);
            } else {
                Logger.e(TAG, "GetPlayRecordDatabaseCallback onDatabaseSuccess getPlayRecordOfflineCallback is null");
            }
        }

        @Override
        public void onDatabaseFailure(String cause) {
            if (getPlayRecordOfflineCallback != null) {
                // Failures are reported as a null list, the same value given for an empty result.
                getPlayRecordOfflineCallback.onCallback(null);
            } else {
                Logger.e(TAG, "GetPlayRecordDatabaseCallback onDatabaseFailure getPlayRecordOfflineCallback is null");
            }
        }
    }


    public static final class Factory {
        public static final PlayRecordOfflineManager INSTANCE = new PlayRecordOfflineManager();
    }
}
