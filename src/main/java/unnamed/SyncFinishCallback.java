/*
 * Finishes the first-page refresh after the server sync. It starts the manager's shared
 * dbSyncTask, whose finish starts cacheRefreshTask, and reloads the page with isEmptyDetail false.
 * It then either reports a failure or passes the page to the detail query.
 */
package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Final step of the first-page refresh: after the sync with the server, starts the db sync, reloads the page
 * and queries its details.
 */
public class SyncFinishCallback implements OnFinishListener {
    public final CacheLoadCallback cacheLoadCallback;

    public SyncFinishCallback(CacheLoadCallback cacheLoadCallback) {
        this.cacheLoadCallback = cacheLoadCallback;
    }

    @Override
    public void onFinish(FavoriteTask.TaskResult taskResult) {
        AppLog
            .i("User_Favorite_FavoriteTaskManager", "favorite sync task finished");

        FavoriteTaskManager.getDbSyncTask(this.cacheLoadCallback.manager).start();
        FavoriteTaskManager.QueryResult queryResult = FavoriteTaskManager.queryFavoritePage(
            this.cacheLoadCallback.manager,
            this.cacheLoadCallback.offSize, this.cacheLoadCallback.pageSize, false);
        // Failure is reported only when the sync failed and the reloaded page is empty, carrying
        // the error code, an empty message, a null list and total 0. A failed sync with cached
        // items still shows them through the detail query.
        if (FavoriteTask.TaskResult.ResultCode.FAILED == taskResult
            .getResult() && CollectionUtils.isEmpty(queryResult.favorites)) {
            AppLog.i("User_Favorite_FavoriteTaskManager", "favorite sync task error");
            FavoriteTaskManager.notifyFailed(this.cacheLoadCallback.manager, this.cacheLoadCallback.callback,
                taskResult.getErrorCode(), "", null, 0);
            return;
        }

        FavoriteTaskManager.queryDetailAndNotify(this.cacheLoadCallback.manager,
            this.cacheLoadCallback.callback, queryResult.favorites, queryResult.totalNum,
            this.cacheLoadCallback.isBook);
    }


}
