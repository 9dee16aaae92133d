package unnamed;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookEntity.BookChangeType;

/**
 * Loads the favorites stored in the database into the cache: stored favorites become cached items, stored
 * offline adds and cancels become pending requests again. Reports to its listener when done.
 */
public class CacheSyncTask extends FavoriteTask {
    private static final String TAG = "User_Favorite_CacheSyncTask";

    public OnFinishListener callback;

    public CacheSyncTask(OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    public void doWork() {
        List<FavoriteItem> favorites = new ArrayList<>();
        List<FavoriteRequest> pendingRequests = new ArrayList<>();
        for (BookEntity entity : FavoriteDbManager.getInstance().getFavoriteList()) {
            BookChangeType state = entity.getState();
            if (state == BookChangeType.UPDATE_ADD || state == BookChangeType.UPDATE_DELETE) {
                FavoriteRequest request = new FavoriteRequest();
                request.setType(state == BookChangeType.UPDATE_ADD ? FavoriteRequest.RequestType.ADD
                    : FavoriteRequest.RequestType.CANCEL);
                request.setFavoriteDetailInfo(FavoriteUtils.convert(entity));
                pendingRequests.add(request);
            } else if (state != BookChangeType.DELETE) {
                favorites.add(FavoriteUtils.convert(entity));
            }
        }
        FavoriteCacheManager.getInstance().syncCacheFavorite(favorites, true);
        FavoriteCacheManager.getInstance().syncPendingFavorite(pendingRequests);
        AppLog2.i(TAG, "db to cache, favorites: " + favorites.size() + ", pending: " + pendingRequests.size());

        FavoriteTask.TaskResult result = new FavoriteTask.TaskResult();
        result.setResult(FavoriteTask.TaskResult.ResultCode.SUCCESS);
        if (callback != null) {
            callback.onFinish(result);
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
