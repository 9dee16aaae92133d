package unnamed;

/**
 * Runs after the stored favorites of the first page were loaded into the cache (CacheSyncTask). It
 * reports the page from cache again, then starts the sync with the server that SyncFinishCallback
 * continues.
 */
public class CacheLoadCallback implements OnFinishListener {
    public final FavoriteTaskManager manager;

    public final int offSize;

    public final int pageSize;

    public final ResultSuccessListener callback;

    public final boolean isBook;

    public CacheLoadCallback(FavoriteTaskManager favoriteTaskManager,
        int offset, int size, ResultSuccessListener baseListener, boolean book) {
        this.manager = favoriteTaskManager;
        this.offSize = offset;
        this.pageSize = size;
        this.callback = baseListener;
        this.isBook = book;
    }

    @Override
    public void onFinish(FavoriteTask.TaskResult taskResult) {
        AppLog.i("User_Favorite_FavoriteTaskManager", "favorite db 2 cache task finished");
        //查询缓存数据并刷新页面
        FavoriteTaskManager.QueryResult queryResult = FavoriteTaskManager.queryFavoritePage(this.manager,
            this.offSize, this.pageSize, true);
        // Second success for the same first page, after the immediate cache result.
        FavoriteTaskManager.notifySuccess(this.manager, this.callback, queryResult.favorites, queryResult.totalNum,
            true);
        FavoriteSyncTask favoriteSyncTask = new FavoriteSyncTask(new SyncFinishCallback(this));
        favoriteSyncTask.start();
    }
}
