/*
 * Pulls the account's play records from the cloud and merges them into the local play-history
 * cache. doTask checks network and account state, then sends an asynchronous request carrying the
 * stored last version and an access token; the request reports back through onComplete or onError
 * on this object. When the returned version differs from the stored one, the version is saved, the
 * records are converted to histories, and syncLocalCache deletes or replaces cache entries by
 * content id. Both outcomes notify the callback and then start the delete-record and
 * upload-history subtasks.
 */
package unnamed;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.GetPlayRecordListEvent;
import com.huawei.reader.http.response.GetPlayRecordListResp;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class HistorySyncTask extends BaseTask
        implements RequestCallback<GetPlayRecordListEvent, GetPlayRecordListResp> {

    private static final String TAG = "User_HistorySyncTask";

    public RequestCallback2 callback;

    public HistorySyncTask(RequestCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Merge rule, keyed by content id: a cached entry absent from the cloud map is deleted only
     * when its state is 0 or 2, and other states are kept. A cached entry present in the cloud,
     * with non-empty book info and the same create time, replaces the cloud copy. Every value left
     * in the cloud map is then written to the cache. Example: cache {A state 0, B state 1} and
     * cloud {C} gives A deleted, B not removed, C added.
     */
    private void syncLocalCache(ArrayList<AggregationPlayHistory> cloudHistoryList) {
        List<AggregationPlayHistory> cacheList = PlayHistoryCache.getInstance().getAllCacheWithSort();
        // A null list from convertRecordsToHistory reaches this call and becomes an empty map, so
        // every cached entry in state 0 or 2 is then deleted.
        Map<String, AggregationPlayHistory> cloudHistoryMap = historyListToMap(cloudHistoryList);
        ArrayList<AggregationPlayHistory> removeHistoryList = new ArrayList<>();
        // 根据本地缓存的数据对比, 删除/更新缓存数据
        if (CollectionUtils.isNotEmpty(cacheList)) {
            AppLog.i(TAG, "cache size: " + cacheList.size());
            for (AggregationPlayHistory cacheHistory : cacheList) {
                String key = getHistoryKey(cacheHistory);
                AppLog.d(TAG, "key: " + key);
                AggregationPlayHistory cloudHistory = cloudHistoryMap.get(key);
                if (null == cloudHistory) {
                    int state = cacheHistory.getState();
                    boolean cache2Remove = (0 == state) || (2 == state);
                    if (cache2Remove) {
                        removeHistoryList.add(cacheHistory);
                    }
                } else if (StringUtils3.isNotEmpty(cacheHistory.getBookInfo())
                        && isSameCreateTime(cacheHistory, cloudHistory)) {
                    // 缓存到云上都没有删除，则更新一下
                    cloudHistoryMap.put(key, cacheHistory);
                }
            }
            AppLog.i(TAG, "cloud size:" + cloudHistoryMap.size());
        }
        AppLog.i(TAG, "removeHistoryList size" + removeHistoryList.size());
        PlayHistoryCache.getInstance().deleteDataListInCache(removeHistoryList);
        AggregationPlayHistoryManager.getInstance().deleteList(removeHistoryList);
        PlayHistoryCache.getInstance().addDataList2Cache(new ArrayList(cloudHistoryMap.values()));
        AppLog.i(TAG, "new cache size" + PlayHistoryCache.getInstance().getAllCacheWithSort().size());
    }

    private Map<String, AggregationPlayHistory> historyListToMap(List<AggregationPlayHistory> cloudList) {
        AppLog.i(TAG, "historyListToMap. ");
        Map<String, AggregationPlayHistory> cloudMap = new HashMap<>();
        // 不用判空，空则返回空map即可
        if (CollectionUtils.isEmpty(cloudList)) {
            return cloudMap;
        }
        for (AggregationPlayHistory history : cloudList) {
            String key = getHistoryKey(history);
            // Records without a content id are dropped because they could never match a cache key.
            if (StringUtils3.isEmpty(key)) {
                continue;
            }
            // Every cloud entry is flagged with "not_query_detail" before it can be written to the
            // cache.
            history.setQueryDetail("not_query_detail");
            cloudMap.put(key, history);
        }
        return cloudMap;
    }

    private ArrayList<AggregationPlayHistory> convertRecordsToHistory(List<PlayRecord> cloudRecords) {
        AppLog.i(TAG, "record2History. ");
        // Returns null rather than an empty list. Callers handle both alike through
        // CollectionUtils and historyListToMap.
        if (CollectionUtils.isEmpty(cloudRecords)) {
            AppLog.w(TAG, "record2History, list is empty, return null!");
            return null;
        }
        ArrayList<AggregationPlayHistory> historyList = new ArrayList<>();
        for (PlayRecord record : cloudRecords) {
            if (!MyHistoryUtils.checkRecord(record)) {
                AppLog.w(TAG, "record2History record is invalid!");
                continue;
            }
            AggregationPlayHistory aggPlayHistory = MyHistoryUtils.playRecord2History(record);
            if (null != aggPlayHistory) {
                // Converted cloud entries start at state 0, which syncLocalCache treats as
                // removable once the content disappears from the cloud.
                aggPlayHistory.setState(0);
                historyList.add(aggPlayHistory);
            }
        }
        return historyList;
    }

    private boolean isSameCreateTime(AggregationPlayHistory left, AggregationPlayHistory right) {
        AppLog.i(TAG, "equalToHistory. ");
        if (null == left || null == right) {
            return false;
        }
        String leftTime = left.getCreateTime();
        String rightTime = right.getCreateTime();
        // An empty create time on either side counts as different, so the cached copy does not
        // replace the cloud one.
        if (StringUtils3.isEmpty(leftTime) || StringUtils3.isEmpty(rightTime)) {
            return false;
        }
        return leftTime.equals(rightTime);
    }

    private String getHistoryKey(AggregationPlayHistory history) {
        return (null == history) ? null : history.getContentId();
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    public boolean isRepeatable() {
        return false;
    }

    @Override
    public void doTask() {
        if (!NetworkUtils2.isNetworkConn()) {
            AppLog.i(TAG, "doTask: no network. ");
            // Fails with code 11 before any request is sent. Subtasks are not started on this
            // early-return path.
            callback.onFailed(11, "no network");
            return;
        }
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog.i(TAG, "doTask: account not available.");
            callback.onFailed(22, "account not available");
            return;
        }
        String token = LoginManager3.getInstance().getAccountInfo().getAccessToken();

        GetPlayRecordListEvent event = new GetPlayRecordListEvent();
        // The stored version is compared with the response's version in onComplete to decide
        // whether anything changed.
        event.setLastVersion(VersionStore.getInstance().getLastVersion());
        // Requests audio records only when running as the listen SDK, and all categories
        // otherwise.
        event.setCategory(DeviceUtils.isListenSDK()
                ? GetPlayRecordListEvent.Category.AUDIO
                : GetPlayRecordListEvent.Category.ALL);
        event.setAccessToken(token);
        // This task is the request's callback, so the result arrives in onComplete or onError.
        PlayHistoryListRequest playHistoryListRequest = new PlayHistoryListRequest(this);
        playHistoryListRequest.getPlayHistoryListAsync(event);
    }

    @Override
    public void startSubTasks() {
        super.startSubTasks();
        new SyncDeletePlayRecordTask().startTask();
        new SyncUploadHistoryTask().startTask();
    }

    @Override
    public void onComplete(GetPlayRecordListEvent input, GetPlayRecordListResp output) {
        AppLog.i(TAG, "success to get history list.");
        String lastVersion = input.getLastVersion();
        String resoVer = output.getLastVersion();
        // An empty cloud version is treated as "0". For example, a stored "0" and an empty
        // response version mean no sync is done.
        if (StringUtils3.isEmpty(resoVer)) {
            AppLog.i(TAG, "cloudVersion is empty.");
            resoVer = "0";
        }

        // Equal versions skip the merge entirely but still report success and start the subtasks.
        if (StringUtils3.isEqual(resoVer, lastVersion)) {
            AppLog.i(TAG, "onComplete, last version not changed, no need to sync data.");
        } else {
            // The version is saved before the merge, even when the converted list turns out to be
            // empty.
            VersionStore.getInstance().saveLastVersion(resoVer);
            ArrayList<AggregationPlayHistory> historyArrayList = convertRecordsToHistory(output.getRecords());
            if (CollectionUtils.isEmpty(historyArrayList)) {
                AppLog.i(TAG, "onComplete,playHistoryList from cloud size is 0, last version is " + resoVer);
            } else {
                StringBuilder bookIdsSB = new StringBuilder();
                for (AggregationPlayHistory history : historyArrayList) {
                    if (null == history) {
                        continue;
                    }
                    bookIdsSB.append(history.getContentId());
                    bookIdsSB.append(" ");
                }
                String bookIds = bookIdsSB.toString();
                AppLog.i(TAG, "onComplete,playHistoryList from cloud size is "
                        + historyArrayList.size() + ",bookIds:" + bookIds + ", last version is " + resoVer);
            }
            // Also called with an empty or null list, which still deletes cached entries in state
            // 0 or 2.
            syncLocalCache(historyArrayList);
        }
        callback.onSuccess();
        startSubTasks();
    }

    @Override
    public void onError(GetPlayRecordListEvent input, String errCode, String errMsg) {
        AppLog.e(TAG, "onError，ErrorCode：" + errCode + ", ErrorMsg:" + errMsg);
        // An error code that is not numeric is reported as -1.
        int errCodeInt = NumberUtils.parseInt(errCode, -1);
        callback.onFailed(errCodeInt, errMsg);
        startSubTasks();
    }
}
