package unnamed;

/**
 * Writes the cache, merged with the pending and running requests, back to the favorites database, so that a
 * later start (CacheSyncTask) finds the favorites and the offline operations again.
 */
public class CacheRefreshTask extends FavoriteTask {
    private static final String TAG = "User_Favorite_CacheRefreshTask";

    @Override
    public void doWork() {
        // the stored rows are replaced (deleteAllFavorites would also reset the sync version)
        FavoriteDbManager.getInstance().collectionDao.deleteAllCollectionData();
        FavoriteDbManager.getInstance().insertOrUpdateFavorites(
            FavoriteCacheManager.getInstance().getCacheRequestsSnapshot());
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
