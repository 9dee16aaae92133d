/*
 * Stores offline play records in a local database and reads them back for callers. The constructor
 * looks up the DAO once from the shared session map. If that lookup fails, dao stays null, and
 * each insert, delete and query logs and returns early, with queries reporting failure to their
 * callback. addPlayRecordOffline copies an AggregationPlayHistory into a record, and insert keeps
 * it only if it passes MyHistoryUtils.isInSpIds, then trims the table. Reads and writes run as
 * DatabaseTask jobs, and getPlayRecordList hands the filtered, newest-first list to a
 * PlayRecordCallback through PlayRecordListCallback.
 */
package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.api.history.bean.PlayRecordOffline;
import com.huawei.reader.user.impl.history.db.PlayRecordOfflineDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class PlayRecordOfflineManager extends BaseDbManager<PlayRecordOffline> {
    public static final String TAG = "User_PlayRecordOfflineManager";

    /**
     * Key of the session in DaoSessionManager's map, and also the database passed to the base
     * class.
     */
    private static final String DB_PATH = "hwread.db";

    public static final String DAO_NAME = "PlayRecordOfflineDao";

    /**
     * Held while each database task is created and started. Whether the work inside operationDB
     * also runs under it depends on execTask.
     */
    public final Object lock = new Object();

    /**
     * Stays null when the constructor's session lookup fails. It is volatile so the value set at
     * construction is seen by whatever thread runs a task.
     */
    public volatile PlayRecordOfflineDao dao;

    public PlayRecordOfflineManager() {
        super(PlayRecordOffline.class, DB_PATH);

        Map<String, DbDaoSession> daoSessionList = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionList)) {
            Logger.w(TAG, "PlayRecordOfflineManager init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession hwreadDaoSession = daoSessionList.get(DB_PATH);
        if (hwreadDaoSession == null) {
            Logger.w(TAG, "PlayRecordOfflineManager init failed,daoSession is null.");
            return;
        }
        // The DAO is found by name in the hwread session and cast to its concrete type.
        this.dao = CastUtils.cast(hwreadDaoSession.getDao(DAO_NAME), PlayRecordOfflineDao.class);
    }

    public static PlayRecordOfflineManager getInstance() {
        // The holder class is initialized on first use, so the constructor's session lookup runs
        // then and only once.
        return InstanceHolder.getInstance();
    }

    public void addPlayRecordOffline(AggregationPlayHistory playHistory) {
        if (playHistory == null) {
            Logger.e(TAG, "playHistory is null.");
            return;
        }

        PlayRecordOffline playRecord = new PlayRecordOffline();
        playRecord.setContentId(playHistory.getContentId());
        playRecord.setChapterId(playHistory.getChapterId());
        playRecord.setSpChapterId(playHistory.getSpChapterId());
        playRecord.setSpContentId(playHistory.getSpContentId());
        playRecord.setSpId(playHistory.getSpId());
        playRecord.setProgress(playHistory.getProgress());
        playRecord.setPlayTime(playHistory.getPlayTime());
        // Create time is converted through TimeUtils3.parseLongTime, while the UTC times below are
        // copied as they are.
        playRecord.setCreateTime(TimeUtils3.parseLongTime(playHistory.getCreateTime()));
        playRecord.setType(playHistory.getType());
        playRecord.setCategory(playHistory.getCategory());
        playRecord.setContentName(playHistory.getContentName());
        playRecord.setChapterName(playHistory.getChapterName());
        // The history's series number becomes the record's chapter index.
        playRecord.setChapterIndex(playHistory.getSeriesNum());
        playRecord.setCategoryId(playHistory.getCategoryId());
        playRecord.setRightId(playHistory.getRightId());
        Integer duration = playHistory.getDuration();
        // A null duration leaves the record's default value in place instead of unboxing null.
        if (duration != null) {
            playRecord.setDuration(duration);
        }
        // Every record stored here gets play type 1.
        playRecord.setPlayType(1);
        playRecord.setPlayMode(playHistory.getPlayMode());
        playRecord.setDomPos(playHistory.getDomPos());
        playRecord.setCreateTimeUTC(playHistory.getCreateTimeUTC());
        playRecord.setFinishTimeUTC(playHistory.getFinishTimeUTC());

        insert(playRecord);
    }

    private void insert(PlayRecordOffline playRecordOffline) {
        if (dao == null) {
            Logger.e(TAG, "insert,mDao is null.");
            return;
        }

        // Records that fail isInSpIds are dropped before any task is created.
        // queryValidPlayRecords applies the same test on read.
        if (!isSupportedRecord(playRecordOffline)) {
            Logger.w(TAG, "no need insert");
            return;
        }

        synchronized (lock) {
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    // insertOrReplace overwrites a row with the same key, and trimming runs in the
                    // same task right after.
                    dao.insertOrReplace(playRecordOffline);
                    trimOldRecords();
                    return null;
                }
            }.execTask();
        }
    }

    // Keeps only the 100 newest records.
    private void trimOldRecords() {
        // Newest first, with ties on create time broken by higher ID. For example, with 103 rows,
        // subList(100, 103) deletes the three oldest.
        List<PlayRecordOffline> result = dao.queryBuilder()
            .orderDesc(PlayRecordOfflineDao.Properties.CREATE_TIME, PlayRecordOfflineDao.Properties.ID)
            .list();

        if (CollectionUtils.isNotEmpty(result) && result.size() > 100) {
            dao.deleteInTx(result.subList(100, result.size()));
        }
    }

    public void delete(List<PlayRecordOffline> playRecordOfflineList) {
        if (dao == null) {
            Logger.e(TAG, "deleteList,mDao is null.");
            return;
        }

        // An empty or null list is logged and no task is started.
        if (CollectionUtils.isEmpty(playRecordOfflineList)) {
            Logger.e(TAG, "playRecordOfflineList is empty");
            return;
        }

        synchronized (lock) {
            new DatabaseTask(null, "") {
                @Override
                public OperationData operationDB() {
                    dao.deleteInTx(playRecordOfflineList);
                    return null;
                }
            }.execTask();
        }
    }

    private boolean isSupportedRecord(PlayRecordOffline playRecordOffline) {
        return MyHistoryUtils.isInSpIds(playRecordOffline.getSpId(), playRecordOffline.getCategory());
    }

    public void getPlayRecordList(PlayRecordCallback callback) {
        queryPlayRecords(new PlayRecordListCallback(callback));
    }

    private void queryPlayRecords(DatabaseCallback2 databaseCallback) {
        // A null callback only logs. A null dao is reported through onDatabaseFailure.
        if (databaseCallback == null) {
            Logger.e(TAG, "getPlayRecordOfflineList, callback is null,return.");
            return;
        }

        if (dao == null) {
            Logger.e(TAG, "getHistoryList, mDao is null,return.");
            databaseCallback.onDatabaseFailure("mDao is null");
            return;
        }

        synchronized (lock) {
            new DatabaseTask(databaseCallback, "") {
                @Override
                public OperationData operationDB() {
                    // The filtered list is wrapped by setDatabaseResult as the task's
                    // OperationData.
                    return PlayRecordOfflineManager.this.setDatabaseResult(queryValidPlayRecords(), "");
                }
            }.execTask();
        }
    }

    /**
     * Deletes nothing. It skips null records and those failing isInSpIds, and returns at most the
     * first 100 that pass, newest first. For example, 150 rows of which 120 pass give the newest
     * 100 of those 120.
     */
    private List<PlayRecordOffline> queryValidPlayRecords() {
        Logger.i(TAG, "queryPlayRecordOfflineList . ");
        List<PlayRecordOffline> result = dao.queryBuilder()
            .orderDesc(PlayRecordOfflineDao.Properties.CREATE_TIME, PlayRecordOfflineDao.Properties.ID)
            .list();
        List<PlayRecordOffline> filterList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(result)) {
            for (PlayRecordOffline record : result) {
                if (record != null && MyHistoryUtils.isInSpIds(record.getSpId(), record.getCategory())) {
                    filterList.add(record);
                }
            }
            if (CollectionUtils.isNotEmpty(filterList) && filterList.size() > 100) {
                return filterList.subList(0, 100);
            }
        }
        return filterList;
    }

    public static final class PlayRecordListCallback implements DatabaseCallback2 {
        public PlayRecordCallback callback;

        public PlayRecordListCallback(PlayRecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(OperationData taskData) {
            List<PlayRecordOffline> records = null;
            // Missing data, an empty list, or a first element that is not a PlayRecordOffline all
            // reach the callback as null, the same as a failure.
            if (taskData != null && taskData.getData() instanceof List) {
                List<?> list = (List<?>) taskData.getData();
                boolean isPlayRecord = CollectionUtils.isNotEmpty(list) && list.get(0) instanceof PlayRecordOffline;
                records = isPlayRecord ? (List<PlayRecordOffline>) taskData.getData() : null;
            }

            if (callback != null) {
                callback.onCallback(records);
            }
        }

        @Override
        public void onDatabaseFailure(String error) {
            // Failure reaches the caller as a null list.
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    public static final class InstanceHolder {
        public static final PlayRecordOfflineManager INSTANCE = new PlayRecordOfflineManager();

        public static PlayRecordOfflineManager getInstance() {
            return INSTANCE;
        }
    }
}
