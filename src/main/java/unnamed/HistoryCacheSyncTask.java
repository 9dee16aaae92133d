/*
 * An asynchronous task that reads every play-history entry from the in-memory cache in its sorted
 * order and writes them all to the aggregation history store with one insertList call.
 */
package unnamed;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.List;

public class HistoryCacheSyncTask extends BaseTask {
    /**
     * 获取任务名称
     */
    @Override
    public String getTaskName() {
        return "User_HistoryCache2DbTask";
    }

    /**
     * 该任务是否异步任务
     */
    @Override
    public boolean isAsync() {
        return true;
    }

    /**
     * 任务逻辑
     */
    @Override
    public void doTask() {
        List<AggregationPlayHistory> allCache = PlayHistoryCache.getInstance().getAllCacheWithSort();
        AggregationPlayHistoryManager.getInstance().insertList(allCache, null);
    }

}
