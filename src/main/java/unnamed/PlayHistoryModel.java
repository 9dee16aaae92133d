/*
 * Singleton front for play history records, backed by an in-memory cache (PlayHistoryCache) and a
 * database manager (AggregationPlayHistoryManager). Adds and deletes run as tasks, and single
 * lookups try the memory cache before the database. Paged listing slices the sorted cache. For the
 * first page it answers from memory, then reloads the cache from the database and answers again,
 * then starts a HistorySyncTask whose SyncCallback re-slices the cache and fetches record details.
 * Later pages go straight to a detail query on the cached slice.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.Arrays;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 *  播放记录数据层实现层
 *
 */

public class PlayHistoryModel {

    public static PlayHistoryModel getInstance() {
        return INSTANCE;
    }

    /**
     * Falls back to the fixed "Anonymous" uid when the account has none, so every logged-out user
     * hashes to one shared key; only the SHA-256 result is returned.
     */
    public static String getHashedUid() {
        String uid = LoginManager3.getInstance().getAccountInfo().getHwUid();

        // 未登录时，采用匿名账户记录
        if (!StringUtils3.isNotEmpty(uid)) {
            uid = "Anonymous";
        }

        return CryptoUtils.sha256Encrypt(uid);
    }

    /**
     * 添加播放记录
     * @param playHistory 播放记录实体类
     */
    public void addHistory(AggregationPlayHistory playHistory, boolean isExposureAdded) {
        Logger.i(TAG, "addHistory");
        new AddPlayHistoryTask(playHistory, isExposureAdded).startTask();
    }

    /**
     * 添加本地播放记录
     * @param playHistory 播放记录实体类
     */
    public void addLocalHistory(AggregationPlayHistory playHistory) {
        Logger.i(TAG, "addLocalHistory");
        // Local records reuse the add task with the exposure flag forced to true.
        new AddPlayHistoryTask(playHistory, true).startTask();
    }

    /**
     * 删除播放记录
     * @param playHistory 播放记录实体类
     */
    public void deleteHistory(AggregationPlayHistory playHistory) {
        Logger.i(TAG, "deleteHistory");
        // Wraps the single record in a list so it goes through the same emptiness check and delete
        // task as batch deletes.
        deleteHistoryList(Arrays.asList(playHistory));
    }

    /**
     * Empties both stores: the memory cache first, then the database through its manager.
     */
    public void deleteData() {
        Logger.i(TAG, "deleteData!");
        PlayHistoryCache.getInstance().deleteAll();
        AggregationPlayHistoryManager.getInstance().deleteAllData();
    }

    /**
     * 批量删除播放记录
     * @param playHistoryList 需要删除的list
     */
    public void deleteHistoryList(List<AggregationPlayHistory> playHistoryList) {
        Logger.i(TAG, "deleteHistoryList");

        // The emptiness check runs on CollectionUtils.getNonNullList of the list, while the task
        // is given the list exactly as passed in.
        if (CollectionUtils.isNotEmpty(CollectionUtils.getNonNullList(playHistoryList))) {
            new DeleteHistoryTask(playHistoryList).startTask();
        } else {
            Logger.w(TAG, "deleteHistoryList, but list is empty!");
        }
    }

    /**
     * 删除本地缓存的播放记录数据
     * @param idList 需要删除的 Id
     * @param callback 回调
     */
    public void deleteLocalHistoryList(List<String> idList, @NonNull DatabaseCallback2 callback) {
        Logger.i(TAG, "deleteLocalHistoryList");

        if (CollectionUtils.isNotEmpty(idList)) {
            // Local deletes are scoped to the current account through the hashed uid; an empty id
            // list fails the callback with a null key instead.
            AggregationPlayHistoryManager.getInstance().deleteLocalReadRecords(callback,idList, getHashedUid());
        } else {
            callback.onDatabaseFailure(null);
        }
    }

    /**
     * 获取通过Id查询播放记录数据
     * @param callback callback function
     * @param key callback key from caller
     * @param id record id
     */
    public void getHistoryInfoSync(DatabaseCallback2 callback, String key, String id) {
        // A null callback returns silently, and an empty id fails with the caller's key. A memory
        // hit answers at once with an OperationData carrying the record and key; a miss leaves the
        // database manager to answer the same callback.
        if (callback == null) {
            Logger.w(TAG, "getHistoryInfoSync,callback is null,return.");
            return;
        }

        Logger.i(TAG, "getHistoryInfoSync");
        if (StringUtils3.isEmpty(id)) {
            Logger.w(TAG, "getHistoryInfoSync,id is empty.");
            callback.onDatabaseFailure(key);
            return;
        }
        AggregationPlayHistory playHistory = PlayHistoryCache.getInstance().getCacheData(id);

        if (playHistory != null) {
            Logger.i(TAG, "getHistoryInfoSync from memory cache.");
            callback.onDatabaseSuccess(createOperation(playHistory, key));
        } else {
            Logger.i(TAG, "getHistoryInfoSync from db.");
            AggregationPlayHistoryManager.getInstance().getHistory(callback, key, id);
        }

    }

    /**
     * 获取最近有效的播放数据
     * @param callback callback function
     * @param playHistoryType 播放记录类型
     */
    public void getPlayHistoryRecent(DatabaseCallback2 callback, int playHistoryType) {
        if (callback == null) {
            Logger.w(TAG, "getPlayHistoryRecent,callback is null,return.");
            return;
        }

        Logger.i(TAG, "getPlayHistoryRecent");
        List<AggregationPlayHistory> historyData = PlayHistoryCache.getInstance().getAllCacheWithSort();

        // 如果内存缓存为空，就通过数据库获取最近的有效的播放数据，否则从内存缓存找到第一条有效数据回调上层
        if (CollectionUtils.isNotEmpty(historyData)) {
            Logger.i(TAG, "getPlayHistoryRecent from memory cache.");
            // Example: requesting type 4 with cached play modes 1 then 3 skips the first record
            // and returns the second, while requesting type 0 returns the first.
            for (int i = 0; i < historyData.size(); i++) {
                AggregationPlayHistory history = historyData.get(i);

                // Type 4 matches play modes 2 or 3, type 0 matches any mode, and other types need
                // an exact mode. The first match in sorted cache order wins. If the cache is
                // non-empty but nothing matches, the database is asked.
                if (history != null && playHistoryType == 4
                        && (history.getPlayMode() == 2
                                || history.getPlayMode() == 3)) {
                    callback.onDatabaseSuccess(createOperation(history, "key_last"));
                    return;
                } else if (history != null && (history.getPlayMode() == playHistoryType || playHistoryType ==
                        0)) {
                    callback.onDatabaseSuccess(createOperation(history, "key_last"));
                    return;
                }
            }
        }
        Logger.i(TAG, "getPlayHistoryRecent from db.");
        // The database answer uses the same "key_last" operation type as the cache hits above.
        AggregationPlayHistoryManager.getInstance().getValidRecent(callback, "key_last", playHistoryType);
    }

    /**
     * 构建操作方式
     * @param data 数据
     * @param key quest 方式
     * @return operation
     */
    private OperationData createOperation(Object data, String key) {
        // Packs a record with the caller's key as its operation type, the shape DatabaseCallback2
        // receives on success.
        OperationData operation = new OperationData();
        operation.setData(data);
        operation.setOperationType(key);
        return operation;
    }

    /**
     * 查询播放记录
     * @param callback 数据回调接口
     */
    public void queryHistoryList(Object data, int offset, final int pageSize, HistoryCallback callback) {
        Logger.i(TAG, "queryHistoryList");
        fetchHistoryList(data, offset, pageSize, callback);
    }


    /**
     * 查询数据，第一步查询内存缓存中的播放记录，展示出来，
     * @param operationId   operationId
     * @param offPosition   查询数据的索引位置，用于返回给上层角标，判断是否分页加载
     * @param pageSize      一页数据的数量
     * @param callback      数据回调接口
     */
    private void fetchHistoryList(Object operationId, int offPosition, final int pageSize, HistoryCallback callback) {
        // Every call slices the sorted memory cache first; offPosition decides whether that slice
        // is shown now or only fed to a detail query.
        PlayHistoryPage response = queryCache(operationId, offPosition, pageSize);

        // First page: an immediate answer from memory when it has records, then a database reload
        // that answers again and starts its own HistorySyncTask, and a PlayRecordSyncManager sync.
        // The callback can therefore be called more than once for one request.
        if (offPosition == 0) {
            if (CollectionUtils.isNotEmpty(response.getHistoryList()) && callback != null) {
                Logger.i(TAG, "queryHistoryList: callback from MerCache.");
                // This answer runs on the calling thread, unlike the database reload's answer,
                // which is posted to the main thread.
                callback.onResult(response.getRequestFlag(), response.getHistoryList(), response.getTotalNum(), true);
            }

            //从数据库查询播放记录
            loadFromDb(operationId, offPosition, pageSize, callback);
            //同步播放记录
            PlayRecordSyncManager.getInstance().syncPlayRecord();
        } else {
            Logger.i(TAG, "fetchHistoryList, offPosition != 0!");
            // 索引位置不为0时，直接查询该页数据
            new HistoryDetailQueryTask(response, callback).startTask();
        }
    }

    /**
     * 查询第一页的缓存数据，内存和db
     * @param operationId 操作Id，回调使用
     * @param offPosition 位置索引，从何位置开始取第一页的数据
     * @param pageSize 一页数据的数量
     * @param callback 记录回调给UI展示
     */
    private void loadFromDb(Object operationId, int offPosition, final int pageSize, HistoryCallback callback) {
        // Once the database-to-cache task finishes, the page is sliced again from the refreshed
        // cache. An empty page or a null callback skips only the answer; the sync below still
        // starts.
        new HistoryDbToCacheTask(new OnFinishListener2() {
            @Override
            public void onFinish() {
                Logger.i(TAG, "db2CacheTask finish.");

                // 从一级缓存中查到数据回调上去
                PlayHistoryPage response = queryCache(operationId, offPosition, pageSize);
                if (CollectionUtils.isNotEmpty(response.getHistoryList()) && callback != null) {
                    Logger.i(TAG, "HistoryDb2CacheTask: callback from DbCache.");
                    ThreadPoolUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(response.getRequestFlag(), response.getHistoryList(), response.getTotalNum(), true);
                        }
                    });
                } else {
                    Logger.i(TAG, "prepareQueryFirstPageData, response.getHistoryList() is empty");
                }

                // The sync reuses the same operation id, offset and page size as the original
                // request.
                startSyncQueryFor(PlayHistoryModel.this, operationId,offPosition, pageSize, callback);
            }
        }).startTask();
    }

    /**
     * 同步数据
     */
    private void startSyncQuery(Object operationId, int offPosition, final int pageSize, HistoryCallback callback) {
        // SyncCallback keeps the request parameters so it can re-slice the cache whether the sync
        // succeeds or fails.
        new HistorySyncTask(new SyncCallback(this,operationId, offPosition, pageSize, callback)).startTask();
    }

    /**
     * Static bridges that reach the private queryCache and startSyncQuery: SyncCallback uses the
     * first, and the anonymous finish listener uses the second.
     */
    public static PlayHistoryPage queryCacheFor(PlayHistoryModel model, Object operationId, int offPosition,
            int pageSize) {
        return model.queryCache(operationId, offPosition, pageSize);
    }

    public static void startSyncQueryFor(PlayHistoryModel model, Object operationId, int offPosition, int pageSize,
            HistoryCallback callback) {
        model.startSyncQuery(operationId, offPosition, pageSize, callback);
    }

    /**
     * 查询缓存数据，
     * @param operationId   operationId
     * @param offPosition   查询数据的索引位置
     * @param pageSize      一页数据的数量
     * @return              需要给上层返回的页面数据
     */
    private PlayHistoryPage queryCache(Object operationId, int offPosition, int pageSize) {
        // 从缓存获取数据
        List<AggregationPlayHistory> rList = PlayHistoryCache.getInstance().getAllCacheWithSort();
        // The total counts every cached record, not just those in the returned page.
        int totalNum = rList.size();

        // 返回该页码的子集数据
        int end = Math.min(totalNum, pageSize + offPosition);
        // Example: 25 cached records, offset 20 and page size 10 give end = min(25, 30) = 25, so
        // records 20 to 24 come back with a total of 25.
        List<AggregationPlayHistory> list = CollectionUtils.getSubList(rList, offPosition, end);
        return new PlayHistoryPage(list, totalNum, operationId, offPosition);
    }



    private static final String TAG = "User_History_PlayHistoryModel";

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    public static final PlayHistoryModel INSTANCE = new PlayHistoryModel();
}
