/*
 * Loads all play history through the aggregation manager in two chained queries. The first result
 * is added to the play history cache, and only inside that query's callback does a second query
 * begin, whose result goes to the cache's other store. A database failure in either step still
 * moves the chain on, so onFinished and the optional listener run once the second query calls
 * back.
 */
package unnamed;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class HistoryDbToCacheTask extends BaseTask {
    public OnFinishListener2 finishListener;

    public HistoryDbToCacheTask(OnFinishListener2 finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public String getTaskName() {
        return "User_HistoryDb2CacheTask";
    }

    @Override
    public void doTask() {
        AggregationPlayHistoryManager.getInstance().getAllHistoryList(new DatabaseCallback2() {
            @Override
            public void onDatabaseFailure(String error) {
                AppLog2.e("User_HistoryDb2CacheTask", "database failure");
                // Failure still moves on to the second query, so an error in the first one does
                // not stall the chain.
                migrateHistory();
            }

            @Override
            public void onDatabaseSuccess(OperationData result) {
                List list = null;
                // A null result or non-list data leaves list null, which isNotEmpty rejects, so
                // nothing is cached.
                if (result != null && result.getData() instanceof List) {
                    list = (List) result.getData();
                }

                if (CollectionUtils.isNotEmpty(list)) {
                    PlayHistoryCache.getInstance().addDataList2Cache(list);
                }

                migrateHistory();
            }
        }, "");
    }

    private void migrateHistory() {
        AggregationPlayHistoryManager.getInstance().getAllHistoryList(new DatabaseCallback2() {
            @Override
            public void onDatabaseFailure(String error) {
                AppLog2.e("User_HistoryDb2CacheTask", "database failure");
                onFinished();
            }

            @Override
            public void onDatabaseSuccess(OperationData result) {
                List list = null;
                if (result != null && result.getData() instanceof List) {
                    list = (List) result.getData();
                }
                // The same null and type checks apply here, so empty or malformed data skips only
                // the cache write, not the finish.
                if (CollectionUtils.isNotEmpty(list)) {
                    PlayHistoryCache.getInstance().addDataListToOtherCache(list);
                }

                onFinished();
            }
        }, "");
    }


    @Override
    public void onFinished() {
        super.onFinished();
        // Read into a local so the null check and the call see the same listener.
        OnFinishListener2 listener = finishListener;
        if (listener != null) {
            listener.onFinish();
        }
    }
}
