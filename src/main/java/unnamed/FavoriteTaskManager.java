/*
 * Keeps one shared manager that answers paged favorite queries from FavoriteCacheManager and keeps
 * cache, database and server in step through a chain of tasks. The constructor wires the chain:
 * favoriteSyncTask finishing starts cacheSyncTask, but only when FavoriteVersionManager reports
 * isSyncData. cacheSyncTask finishing starts dbSyncTask, and dbSyncTask finishing starts
 * cacheRefreshTask. Edits change the cache first and then start cacheRefreshTask and dbSyncTask.
 * Results reach the caller's listener through a runnable posted with ThreadUtils.postToMain that
 * holds the listener only weakly, so a listener collected in the meantime gets nothing.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 处理书架数据缓存、数据库同步等工作
 *
 */
public final class FavoriteTaskManager {
    public static final FavoriteTaskManager INSTANCE;

    /**
     * Its finish starts cacheRefreshTask; every edit method also starts it directly.
     */
    public FavoriteRequestTask dbSyncTask;

    /**
     * Its finish starts dbSyncTask. The first-page query builds its own CacheSyncTask with a
     * different listener rather than using this one.
     */
    public CacheSyncTask cacheSyncTask;

    /**
     * Head of the chain, started by syncFavoriteList.
     */
    public FavoriteSyncTask favoriteSyncTask;

    /**
     * Last task of the chain; it is also started after every detail query, whether that query
     * succeeds or fails.
     */
    public CacheRefreshTask cacheRefreshTask;

    /**
     * The listeners read the tasks through the static getters when they finish, so each finish
     * starts whatever instance the field holds at that moment.
     */
    public FavoriteTaskManager() {
        cacheRefreshTask = new CacheRefreshTask();

        dbSyncTask = new FavoriteRequestTask(new OnFinishListener() {
            @Override
            public void onFinish(FavoriteTask.TaskResult taskResult) {
                getCacheRefreshTask(FavoriteTaskManager.this).start();
            }
        });
        cacheSyncTask = new CacheSyncTask(new OnFinishListener() {
            @Override
            public void onFinish(FavoriteTask.TaskResult taskResult) {
                getDbSyncTask(FavoriteTaskManager.this).start();
            }
        });
        favoriteSyncTask = new FavoriteSyncTask(new OnFinishListener() {
            @Override
            public void onFinish(FavoriteTask.TaskResult result) {
                // When no data sync is wanted, the chain stops here and neither the cache task nor
                // the database task runs.
                if (!FavoriteVersionManager.getInstance().isSyncData()) {
                    return;
                }
                getCacheSyncTask(FavoriteTaskManager.this).start();
            }
        });
    }

    /**
     * Static bridge to the private loader. CacheLoadCallback passes isEmptyDetail true and
     * SyncFinishCallback passes false.
     */
    public static QueryResult queryFavoritePage(FavoriteTaskManager favoriteTaskManager, int offset, int size,
        boolean isEmptyDetail) {
        return favoriteTaskManager.loadFavoritePage(offset, size, isEmptyDetail);
    }

    public static CacheRefreshTask getCacheRefreshTask(FavoriteTaskManager manager) {
        return manager.cacheRefreshTask;
    }

    static {
        INSTANCE = new FavoriteTaskManager();
    }

    /**
     * Delivery happens on the main thread. FailRunnable reaches only listeners that also implement
     * ResultFailedListener.
     */
    private void postFailedResult(ResultSuccessListener callback, int errorCode, String errorMessage,
        List<FavoriteItem> favoriteList, int totalNum) {
        ThreadUtils.postToMain(new FailRunnable(callback, errorCode, errorMessage, favoriteList, totalNum));
    }

    /**
     * isBook is only logged here. DetailQueryCallback carries the page's totalCount through to the
     * result, because the detail task reports only items.
     */
    private void startDetailQuery(ResultSuccessListener baseListener, List<FavoriteItem> favorites, int totalCount,
        boolean isBook) {

        AppLog.i("User_Favorite_FavoriteTaskManager", "startFavoriteDetailQueryTask,isBook:" + isBook);

        FavoriteTask favoriteTask = new FavoriteDetailQueryTask(
            new DetailQueryCallback(baseListener, totalCount), favorites);

        //没有更多数据不刷新详情
        if (CollectionUtils.isEmpty(favorites)) {
            // An empty page skips both the detail task and the cache refresh its callback would
            // start, and is reported at once as a non-cache success with the same total.
            AppLog.w("User_Favorite_FavoriteTaskManager", "no more data,no need to query detail");
            postSuccessResult(baseListener, favorites, totalCount, false);
            return;
        }

        favoriteTask.start();
    }

    public static void notifyFailed(FavoriteTaskManager favoriteTaskManager,
        ResultSuccessListener baseListener, int errorCode, String errorMessage, List<FavoriteItem> favoriteList, int totalCount) {
        favoriteTaskManager.postFailedResult(baseListener, errorCode, errorMessage, favoriteList, totalCount);
    }

    public static void notifySuccess(FavoriteTaskManager favoriteTaskManager,
        ResultSuccessListener baseListener, List<FavoriteItem> favoriteList, int totalCount, boolean isCache) {
        favoriteTaskManager.postSuccessResult(baseListener, favoriteList, totalCount, isCache);
    }

    public static FavoriteRequestTask getDbSyncTask(FavoriteTaskManager manager) {
        return manager.dbSyncTask;
    }

    public static FavoriteTaskManager getInstance() {
        return INSTANCE;
    }

    private void postSuccessResult(ResultSuccessListener callback, List<FavoriteItem> favoriteList, int totalNum, boolean isCache) {
        ThreadUtils.postToMain(new SuccessRunnable(callback, favoriteList, totalNum, isCache));
    }

    public static void queryDetailAndNotify(FavoriteTaskManager favoriteTaskManager,
        ResultSuccessListener baseListener, List<FavoriteItem> favoriteList, int totalCount, boolean isBook) {
        favoriteTaskManager.startDetailQuery(baseListener, favoriteList, totalCount, isBook);
    }

    /**
     * Reads the whole favorite list from the cache on every call, sorts it, then cuts out one
     * page. totalNum is the size of the whole list, not of the page.
     */
    private QueryResult loadFavoritePage(int offSize, int pageSize, boolean isEmptyDetail) {
        AppLog.i("User_Favorite_FavoriteTaskManager", "obtain Query Result");
        List<FavoriteItem> favorites = FavoriteCacheManager.getInstance()
            .getBookFavoriteListWithCache(isEmptyDetail);

        // 对缓存数据统一排序后再分页
        FavoriteUtils.sort(favorites);
        int totalSize = favorites.size();
        // The end index is clamped to the list size. With 25 favorites, offset 20 and page size
        // 10, the end is min(25, 30) = 25, so the page holds 5 items and totalNum is 25.
        int size = Math.min(totalSize, offSize + pageSize);
        List<FavoriteItem> subList = CollectionUtils.getSubList(favorites, offSize, size);
        return new QueryResult(subList, totalSize);
    }

    public static CacheSyncTask getCacheSyncTask(FavoriteTaskManager manager) {
        return manager.cacheSyncTask;
    }

    /**
     * Starts the cache refresh at once, and also the db sync, whose finish starts the cache
     * refresh a second time.
     */
    private void startSyncTasks() {
        cacheRefreshTask.start();
        dbSyncTask.start();
    }

    /**
     * 添加书籍收藏
     */
    public void addFavorite(FavoriteItem favorite) {
        AppLog.i("User_Favorite_FavoriteTaskManager", "start add favorite.");

        FavoriteCacheManager.getInstance().addFavorite(favorite);
        // The cache is edited first and the sync tasks run afterwards, in the same order as both
        // cancel methods.
        startSyncTasks();
    }

    /**
     * 取消书籍收藏
     */
    public void cancelFavorite(FavoriteItem favorite) {
        AppLog.i("User_Favorite_FavoriteTaskManager", "cancel favorite.");

        FavoriteCacheManager.getInstance().cancelFavorite(favorite);
        startSyncTasks();
    }

    public void cancelFavorites(List<FavoriteItem> favoriteList) {
        AppLog.i("User_Favorite_FavoriteTaskManager", "start batch cancel favorites");

        // Null or empty input starts no sync.
        if (CollectionUtils.isEmpty(favoriteList)) {
            AppLog.e("User_Favorite_FavoriteTaskManager", "cancelFavorites favoriteList is null");
            return;
        }
        for (FavoriteItem favoriteItem : favoriteList) {
            FavoriteCacheManager.getInstance().cancelFavorite(favoriteItem);
        }
        // One sync run covers the whole batch rather than one run per item.
        startSyncTasks();
    }

    /**
     * Empties cache and database directly without the task chain, then sends the sync-success
     * message with true.
     */
    public void clearFavorites() {
        FavoriteCacheManager.getInstance().clearCacheData();
        FavoriteDbManager.getInstance().deleteAllFavorites();

        AppLog.i("User_Favorite_FavoriteTaskManager", "clear cache data success");
        FavoriteUtils.sendSyncMessage(true, "favorite_sync_success");
    }

    /**
     * 仅查询数据，不用复杂的队列化同步代码
     */
    public void queryFavoritesWithCache(int offSize, int pageSize, ResultSuccessListener callback) {
        // Without a listener, no page is loaded at all.
        if (callback == null) {
            AppLog.e("User_Favorite_FavoriteTaskManager", "queryFavoritesWithCache callback is null");
            return;
        }

        AppLog.i("User_Favorite_FavoriteTaskManager", "query favorites with Cache" + ",offSize is "
            + offSize + ",pageSize is " + pageSize);

        // Loads with isEmptyDetail false and reports the page once, flagged as non-cache, with no
        // sync and no detail query.
        QueryResult queryResult = loadFavoritePage(offSize, pageSize, false);
        postSuccessResult(callback, queryResult.favorites, queryResult.totalNum, false);
    }

    /**
     * 查询收藏数据及详情，首页时先回调缓存数据，再触发同步
     */
    public void queryFavoritesWithDetail(int offSize, int pageSize, ResultSuccessListener baseListener, boolean isBook) {
        if (baseListener == null) {
            AppLog.e("User_Favorite_FavoriteTaskManager", "queryFavoritesWithDetail callback is null");
            return;
        }

        AppLog.i("User_Favorite_FavoriteTaskManager",
            "query favorites with detail" + ",offSize is " + offSize + ",pageSize is "
                + pageSize + ",is book:" + isBook);
        QueryResult queryResult = loadFavoritePage(offSize, pageSize, true);

        // Pages after the first skip the early cache delivery and the sync, and go straight to the
        // detail query for the loaded page.
        if (offSize != 0) {
            startDetailQuery(baseListener, queryResult.favorites, queryResult.totalNum, isBook);
            return;
        }
        // The first page is delivered from cache at once. The stored favorites are then loaded into the
        // cache (CacheLoadCallback reports the page again and starts the sync with the server).
        postSuccessResult(baseListener, queryResult.favorites, queryResult.totalNum, true);

        //异步同步收藏并刷新页面
        CacheSyncTask dbToCacheTask = new CacheSyncTask(
            new CacheLoadCallback(this, offSize, pageSize, baseListener, isBook));
        // This is a fresh CacheSyncTask, not the shared field, so its finish runs
        // CacheLoadCallback instead of starting dbSyncTask.
        dbToCacheTask.start();
    }

    /**
     * 同步收藏列表
     */
    public void syncFavoriteList() {
        // Starts the chain from its head; whether it goes past the first task depends on
        // FavoriteVersionManager.
        favoriteSyncTask.start();
    }

    /**
     * An inner class so it can reach the enclosing manager. It pairs the detail task's items with
     * the total from the page query.
     */
    public class DetailQueryCallback implements ResultListener2 {
        public ResultSuccessListener callback;

        public int totalCount;

        public DetailQueryCallback(ResultSuccessListener baseListener, int count) {
            this.callback = baseListener;
            this.totalCount = count;
        }

        @Override
        public void onFailed(int errorCode, String message, List<FavoriteItem> favoriteItems) {
            AppLog.e("User_Favorite_FavoriteTaskManager",
                "MyDetailQueryTaskCallback onFailed, ErrorCode: " + errorCode + ", ErrorMsg: " + message);
            //详情查询失败，也需要刷新缓存
            getCacheRefreshTask(FavoriteTaskManager.this).start();
            // The cache refresh starts before the listener hears of the failure, and the items the
            // task returned are passed along with the failure.
            notifyFailed(FavoriteTaskManager.this, this.callback, errorCode, message,
                favoriteItems, this.totalCount);
        }

        @Override
        public void onSuccess(List<FavoriteItem> favoriteList) {
            AppLog.i("User_Favorite_FavoriteTaskManager", "MyDetailQueryTaskCallback favorite detail query success");
            // Same order on success; the result is flagged as non-cache.
            getCacheRefreshTask(FavoriteTaskManager.this).start();
            notifySuccess(FavoriteTaskManager.this, this.callback, favoriteList, this.totalCount, false);
        }
    }

    /**
     * Extending WeakReference keeps the queued runnable from holding the listener alive; run()
     * checks it again on the main thread.
     */
    public static class FailRunnable extends WeakReference<ResultSuccessListener> implements Runnable {
        public int errorCode;

        public String message;

        public List<FavoriteItem> favoriteList;

        public int totalNum;

        public FailRunnable(ResultSuccessListener baseListener, int errorCode, String message,
            List<FavoriteItem> favoriteList,
            int totalNum) {
            super(baseListener);
            this.errorCode = errorCode;
            this.message = message;
            this.favoriteList = favoriteList;
            this.totalNum = totalNum;
        }

        @Override
        public void run() {
            ResultSuccessListener baseListener = get();
            if (baseListener == null) {
                AppLog.e("User_Favorite_FavoriteTaskManager", "the MyFailRunnable callback is null");
                return;
            }
            // Listeners that implement only ResultSuccessListener receive no failure call at all.
            if (baseListener instanceof ResultFailedListener) {
                AppLog.w("User_Favorite_FavoriteTaskManager",
                    "query favorList callback fail" + ",errCode :" + this.errorCode + ",errMsg:"
                        + this.message + "totalNum:" + this.totalNum);
                ((ResultFailedListener) baseListener).onResultFailed(this.errorCode, this.message,
                    this.favoriteList, this.totalNum);
            }
        }
    }

    /**
     * Holds its listener weakly in the same way as FailRunnable; every listener still alive when
     * it runs gets the success call.
     */
    public static class SuccessRunnable extends WeakReference<ResultSuccessListener> implements Runnable {
        public List<FavoriteItem> favoriteList;

        public int totalNum;

        /**
         * 是否为缓存数据
         */
        public boolean isCache;

        public SuccessRunnable(ResultSuccessListener baseListener, List<FavoriteItem> favoriteList, int totalNum, boolean isCache) {
            super(baseListener);
            this.favoriteList = favoriteList;
            this.totalNum = totalNum;
            this.isCache = isCache;
        }


        @Override
        public void run() {
            ResultSuccessListener baseListener = get();
            if (baseListener == null) {
                AppLog.e("User_Favorite_FavoriteTaskManager", "the MySuccessRunnable callback is null");
                return;
            }

            AppLog.i("User_Favorite_FavoriteTaskManager",
                "query favorList callback success" + ",totalNum is :" + this.totalNum + ",is cache :"
                    + this.isCache);
            // Any ResultSuccessListener receives success.
            baseListener.onResultSuccess(this.favoriteList, this.totalNum, this.isCache);
        }
    }

    /**
     * favorites is one page; totalNum counts the whole sorted list.
     */
    public static class QueryResult {
        public List<FavoriteItem> favorites;

        public int totalNum;

        public QueryResult(List<FavoriteItem> favoriteItems, int totalNum) {
            this.favorites = favoriteItems;
            this.totalNum = totalNum;
        }
    }
}
