/*
 * Pulls the user's favorites from the server and merges them into the local favorite cache, then
 * reports how that went. run calls doWork, which fails at once when there is no network or no
 * token; otherwise it sends a collections request carrying the last saved version.
 * CollectionsCallback either stops early when the version is unchanged, or saves the new version
 * and passes the converted list to syncData. syncData reconciles offline add and cancel requests
 * with the server list, carries local book info over, replaces the cache and drops the pending
 * requests the server already reflects. The no-network, unchanged-version, merged and error paths
 * all end in onTaskFinish.
 */
package unnamed;

import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.request.GetCollectionsReq;
import com.huawei.reader.http.bean.Favorite;
import com.huawei.reader.http.event.GetCollectionsEvent;
import com.huawei.reader.http.response.GetCollectionsResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FavoriteTask.TaskResult;

public class FavoriteSyncTask extends FavoriteTask {
    private static final String TAG = "User_Favorite_FavoriteSyncTask";

    /**
     * Shared by doWork, the callback and onTaskFinish; its result must be set before onTaskFinish
     * reads it.
     */
    public TaskResult taskResult = new TaskResult();

    public OnFinishListener callback;

    public FavoriteSyncTask(OnFinishListener callback) {

        this.callback = callback;
    }

    @Override
    public void doWork() {
        String accessToken = LoginManager3.getInstance().getAccountInfo().getAccessToken();
        // This failure sets no error code, only the FAILED result.
        if (!NetworkUtils2.isNetworkConn() || accessToken == null) {
            AppLog2.i(TAG, "finish task before get collection request");

            taskResult.setResult(TaskResult.ResultCode.FAILED);
            onTaskFinish();
            return;
        }

        GetCollectionsReq collectionsReq = new GetCollectionsReq(new CollectionsCallback());
        GetCollectionsEvent event = new GetCollectionsEvent();

        event.setLastVersion(FavoriteVersionManager.getInstance().getLastVersion());

        event.setAccessToken(accessToken);
        event.setBookType("2");

        collectionsReq.getCollectionsDataReq(event);
    }

    private void syncData(List<FavoriteItem> serverFavoriteList) {
        AppLog2.i(TAG, "startSyncData...");

        List<FavoriteRequest> pendingRequests = FavoriteCacheManager.getInstance().getPendingRequestList();
        List<FavoriteItem> cacheFavoriteList = FavoriteCacheManager.getInstance().getCacheFavoriteList();

        // Entries removed from this map below are left out of the cache written afterwards.
        Map<String, FavoriteItem> serverFavoriteMap = FavoriteUtils.favoriteListToMap(serverFavoriteList);

        List<String> hasSyncedPendingKeyList = new ArrayList<>();

        // 去掉离线操作中已经同步过的数据，例如离线添加了收藏A，然后网络恢复后同步收藏，这时候服务器返回的数据会有收藏A,
        // 在这里要把这种情况收藏A排除
        if (!CollectionUtils.isEmpty(pendingRequests)) {
            // Example: offline you add A and cancel B, and the server still lists A and B. The
            // pending add for A is marked done. B is removed from the server map, so its cancel
            // stays pending. An ADD whose key the server lacks also stays pending.
            for (FavoriteRequest request : pendingRequests) {
                if (request == null) {
                    continue;
                }

                String key = FavoriteUtils.getKey(request);
                FavoriteRequest.RequestType type = request.getType();

                if (FavoriteRequest.RequestType.ADD == type && serverFavoriteMap.containsKey(key)) {
                    hasSyncedPendingKeyList.add(key);
                } else if (FavoriteRequest.RequestType.CANCEL == type) {
                    if (serverFavoriteMap.containsKey(key)) {
                        serverFavoriteMap.remove(key);
                    } else {
                        // 如果服务器数据已经没有有记录了，那么对应绿色未同步记录也要去掉，因为服务器已经同步了
                        hasSyncedPendingKeyList.add(key);
                    }
                }
            }
        } else {
            AppLog2.e(TAG, "startSyncData pendingRequestList is empty");
        }

        //本地缓存与服务器数据做关联
        if (!CollectionUtils.isEmpty(cacheFavoriteList)) {
            // Server items carry only the Favorite, so book info and the detail flag are copied
            // from the cached item with the same key. Server items with no cached match keep none.
            for (FavoriteItem localItem : cacheFavoriteList) {
                String key = FavoriteUtils.getKey(localItem);
                FavoriteItem remoteItem = serverFavoriteMap.get(key);

                if (remoteItem != null) {
                    remoteItem.setBookInfo(localItem.getBookInfo());
                    remoteItem.setDetailAvailable(localItem.isDetailAvailable());
                }
            }
        } else {
            AppLog2.e(TAG, "startSyncData cacheFavoriteList is empty");
        }

        //清除缓存并添加服务器数据
        FavoriteCacheManager.getInstance().syncCacheFavorite(serverFavoriteMap.values(), true);

        // 在最后清除代表离线操作缓存,至此同步收藏操作已完成
        FavoriteCacheManager.getInstance().removePendingFavorite(hasSyncedPendingKeyList);
        AppLog2.i(TAG, "sync server data success");
        onTaskFinish();
    }

    /**
     * The action string depends only on whether the result is FAILED. onFinish runs even when
     * there is no callback.
     */
    private void onTaskFinish() {
        String action;
        if (taskResult.getResult() == TaskResult.ResultCode.FAILED) {
            action = "favorite_sync_fail";
        } else {
            action = "favorite_sync_success";
        }

        FavoriteUtils.sendSyncMessage(false, action);
        if (callback != null) {
            callback.onFinish(taskResult);
        } else {
            AppLog2.e(TAG, "onTaskFinish mCallback is null");
        }
        onFinish();
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    @Override
    public void run() {
        AppLog2.i(getTaskName(), "favorite task is running.");
        doWork();
    }

    public class CollectionsCallback implements BaseHttpCallBackListener<GetCollectionsEvent, GetCollectionsResp> {

        @Override
        public void onComplete(GetCollectionsEvent event, GetCollectionsResp resp) {
            // Success is set before the version check, so the unchanged-version path also reports
            // success.
            taskResult.setResult(TaskResult.ResultCode.SUCCESS);
            List<Favorite> serverFavoriteList = resp.getFavorites();
            String serverVersion = resp.getLastVersion();

            // A null server version never counts as unchanged, so it always leads to a full merge.
            if (serverVersion != null && serverVersion.equals(event.getLastVersion())) {
                AppLog2.i(TAG, "onComplete, last version not changed, no need to sync data.");
                onTaskFinish();
                return;
            }

            List<FavoriteItem> list = new ArrayList<>();
            if (!CollectionUtils.isEmpty(serverFavoriteList)) {
                for (Favorite favorite : serverFavoriteList) {
                    // Null entries are skipped, so the list can be shorter than the server's.
                    if (favorite == null) {
                        continue;
                    }

                    FavoriteItem item = new FavoriteItem();
                    item.setFavorite(favorite);
                    list.add(item);
                }
            }

            AppLog2.i(TAG, "onComplete, favorite size is " + list.size() + ", last version is " + serverVersion);

            FavoriteVersionManager.getInstance().saveLastVersion(serverVersion);
            syncData(list);
        }

        @Override
        public void onError(GetCollectionsEvent event, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "GetCollectionsCallback onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            // -1 is passed as the fallback for an error code that is not a number.
            int error = FloatUtils.parseInt(errorCode, -1);

            taskResult.setResult(TaskResult.ResultCode.FAILED);
            taskResult.setErrorCode(error);
            onTaskFinish();
        }
    }
}
