/*
 * Keeps the user's favorites in memory and batches the http add and cancel requests that carry
 * changes to a server, with every public method locked on one shared object. Three maps keyed by
 * the id from FavoriteUtils.getKey hold the state. favoriteCache is the current favorite set,
 * pendingRequests holds at most one waiting request per id, and runningRequests holds the batch
 * being sent. addFavorite and cancelFavorite change favoriteCache at once and queue a request.
 * getRunningRequestList then moves a bounded batch from pending to running. syncServerResult
 * clears running and, depending on each result, rolls the cache back or re-queues the request.
 */
package unnamed;

import com.huawei.reader.http.bean.Favorite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BookEntity.BookChangeType;
import unnamed.FavoriteRequest.RequestResult;
import unnamed.FavoriteRequest.RequestType;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 该类统一管理内存缓存以及待处理队列缓存
 * 所有对外提供的方法内部都会使用对象锁进行读写操作，如有新增方法请注意
 */
public final class FavoriteCacheManager {
    private static final String TAG = "User_Favorite_FavoriteCacheManager";

    /**
     * A single eagerly created instance, which getInstance also returns, so every caller shares
     * the same maps.
     */
    public static final FavoriteCacheManager INSTANCE = new FavoriteCacheManager();

    public final Object lock = new Object();

    // 当前缓存在内存中的收藏信息列表
    public Map<String, FavoriteItem> favoriteCache = new HashMap<>();

    // 当前内存中等待进行http请求操作的缓存队列
    public Map<String, FavoriteRequest> pendingRequests = new HashMap<>();

    // 正在进行http请求处理的缓存队列，最大批处理上限为100条
    public Map<String, FavoriteRequest> runningRequests = new HashMap<>();

    public static FavoriteCacheManager getInstance() {
        return INSTANCE;
    }

    /*=================== public start ===================*/

    /**
     * 添加收藏
     *
     * @param favoriteInfo 需要收藏的信息
     */
    public void addFavorite(FavoriteItem favoriteInfo) {
        if (favoriteInfo == null) {
            AppLog2.w(TAG, "addFavorite favoriteDetailInfo is null");
            return;
        }
        synchronized (lock) {
            AppLog2.i(TAG, "add favorite");

            // A null Favorite stops the call before the cache or queue changes, so nothing is
            // half-applied.
            Favorite favorite = favoriteInfo.getFavorite();
            if (favorite == null) return;

            // The create time comes from TimeSyncUtils rather than the device clock. It is written
            // onto the Favorite object that both the cache and the queued request hold.
            final long currentTime = TimeSyncUtils.getInstance().getCurrentTime();
            favorite.setCreateTime(currentTime);

            // 添加至内存
            addFavoriteInCache(favoriteInfo);
            // 拼装pending队列
            queueAddRequest(favoriteInfo);
        }
    }

    /**
     * 取消收藏
     *
     * @param favoriteInfo 需要取消收藏的信息
     */
    public void cancelFavorite(FavoriteItem favoriteInfo) {
        synchronized (lock) {
            AppLog2.i(TAG, "cancel favorite");
            // 移除内存信息
            cancelFavoriteInCache(favoriteInfo);
            // The cache changes first, so readers see the cancel at once. If the server reports
            // FAILED, syncServerResult puts the item back.
            queueCancelRequest(favoriteInfo);
        }
    }

    /**
     * 清除已缓存数据
     */
    public void clearCacheData() {
        synchronized (lock) {
            AppLog2.i(TAG, "clear cache data");
            favoriteCache.clear();
            pendingRequests.clear();
            runningRequests.clear();
        }
    }

    /**
     * 获取当前缓存收藏列表
     */
    public List<FavoriteItem> getBookCacheFavoriteList() {
        synchronized (lock) {
            List<FavoriteItem> favoriteList = new ArrayList<>();
            Collection<FavoriteItem> values = favoriteCache.values();
            // An empty cache yields an empty list, never null. The copied list can be used outside
            // the lock.
            if (!CollectionUtils.isEmpty(values)) {
                favoriteList.addAll(values);
            } else {
                AppLog2.e(TAG, "getBookCacheFavoriteList values is empty");
            }
            return favoriteList;
        }
    }

    /**
     * 获取当前书籍收藏列表--带缓存,部分数据可能存在丢数情况，请用allowNull控制相关回调或根据自己判断使用
     *
     * @param allowNull 是否过滤书籍信息为null的收藏
     * @return 当前收藏列表
     */
    public List<FavoriteItem> getBookFavoriteListWithCache(boolean allowNull) {
        synchronized (lock) {
            List<FavoriteItem> favoriteList = new ArrayList<>();
            Collection<FavoriteItem> values = favoriteCache.values();
            if (!CollectionUtils.isEmpty(values)) {
                for (FavoriteItem item : values) {
                    if (item == null) {
                        continue;
                    }
                    // 获取部分信息失败
                    if (allowNull && item.getBookInfo() == null) {
                        continue;
                    }
                    favoriteList.add(item);
                }
            } else {
                AppLog2.e(TAG, "getBookFavoriteListWithCache values is empty");
            }
            return favoriteList;
        }
    }

    /**
     * 获取当前缓存收藏id列表
     */
    public List<String> getCacheFavoriteKeys() {
        synchronized (lock) {
            // Returns a copy, so later cache changes do not alter the caller's list.
            return new ArrayList<>(favoriteCache.keySet());
        }
    }

    /**
     * 获取当前缓存收藏列表
     */
    public List<FavoriteItem> getCacheFavoriteList() {
        synchronized (lock) {
            List<FavoriteItem> favoriteList = new ArrayList<>();
            favoriteList.addAll(favoriteCache.values());
            return favoriteList;
        }
    }

    /**
     * 获取缓存和待处理请求合并去重之后的收藏信息快照列表
     *
     * @return 收藏信息列表
     */
    public List<BookEntity> getCacheRequestsSnapshot() {
        synchronized (lock) {
            AppLog2.i(TAG, "start get cache request snapShot list");
            List<BookEntity> snapshotList = new ArrayList<>();
            // The set merges the three key sets, so an id found in several maps gives one snapshot
            // entry.
            Set<String> requestFavoriteIdSet = new HashSet<>();
            // 添加缓存内已有id
            requestFavoriteIdSet.addAll(favoriteCache.keySet());
            // 添加待处理队列id
            requestFavoriteIdSet.addAll(pendingRequests.keySet());
            // 添加正在处理队列id
            requestFavoriteIdSet.addAll(runningRequests.keySet());

            for (String entity : requestFavoriteIdSet) {
                BookEntity info = null;
                BookChangeType type;
                FavoriteRequest favoriteRequest = pendingRequests.get(entity);

                // Priority is pending, then running, then cache. For example, an id that is cached
                // and also has a pending CANCEL is reported as UPDATE_DELETE. Only an id without
                // any queued request is reported as ADD.
                if (favoriteRequest != null) {
                    // 1、以更新队列为准
                    info = FavoriteUtils.convert(favoriteRequest.getFavoriteDetailInfo());
                    type = favoriteRequest.getType() == RequestType.ADD ? BookChangeType.UPDATE_ADD : BookChangeType.UPDATE_DELETE;
                    info.setState(type);
                } else {
                    favoriteRequest = runningRequests.get(entity);

                    if (favoriteRequest != null) {
                        // 2、以正在处理的队列为准
                        info = FavoriteUtils.convert(favoriteRequest.getFavoriteDetailInfo());
                        type = favoriteRequest.getType() == RequestType.ADD ? BookChangeType.UPDATE_ADD : BookChangeType.UPDATE_DELETE;
                        info.setState(type);
                    } else {
                        // 3、已缓存的收藏
                        FavoriteItem cacheItem = favoriteCache.get(entity);
                        // Skips an id whose cache value is null, so no null entry reaches the
                        // snapshot.
                        if (cacheItem == null) continue;
                        // 缓存内的收藏信息，全部为新收藏
                        info = FavoriteUtils.convert(cacheItem);
                        info.setState(BookChangeType.ADD);
                    }
                }

                snapshotList.add(info);
            }
            AppLog2.i(TAG, "get cache request snapShot list finish");
            return snapshotList;
        }
    }

    /**
     * 获取pending队列
     */
    public List<FavoriteRequest> getPendingRequestList() {
        synchronized (lock) {
            return new ArrayList<>(pendingRequests.values());
        }
    }

    /**
     * 获取pending队列快照
     */
    public Map<String, FavoriteRequest> getPendingRequestMap() {
        synchronized (lock) {
            // The map is new, but its FavoriteRequest objects are the same ones still held in
            // pendingRequests.
            return new HashMap<>(pendingRequests);
        }
    }

    /**
     * 获取当前正在进行批处理的队列，并将队列从pending队列中移除
     */
    public List<FavoriteRequest> getRunningRequestList() {
        synchronized (lock) {
            AppLog2.i(TAG, "start get running request list");
            // 缓存添加的列表、缓存删除的列表，用进行合并
            List<FavoriteRequest> addFavoriteList = new ArrayList<>();
            List<FavoriteRequest> cancelFavoriteList = new ArrayList<>();
            // 最大批处理上限100条
            Iterator<Map.Entry<String, FavoriteRequest>> iterator = pendingRequests.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, FavoriteRequest> next = iterator.next();
                String id = next.getKey();
                FavoriteRequest request = next.getValue();

                // Only requests with retryTimes at most 0 are moved. All other entries stay in
                // pending.
                if (request.getType() == RequestType.ADD && request.getRetryTimes() <= 0) {
                    // 添加数量上限
                    if (addFavoriteList.size() >= 100) {
                        continue;
                    }
                    addFavoriteList.add(request);
                    runningRequests.put(id, request);
                } else if (request.getType() == RequestType.CANCEL && request.getRetryTimes() <= 0) {
                    // 取消数量上限
                    if (cancelFavoriteList.size() >= 100) {
                        continue;
                    }
                    cancelFavoriteList.add(request);
                    runningRequests.put(id, request);
                } else {
                    // A skipped entry jumps past the removal below, so only moved requests leave
                    // pending.
                    continue;
                }

                // 更新到正在处理的队列成功后，需要将其从pending队列中移除
                iterator.remove();
            }
            AppLog2.i(TAG, "get running request list finish");
            // The returned list holds all moved adds first, then all moved cancels.
            addFavoriteList.addAll(cancelFavoriteList);
            return addFavoriteList;
        }
    }

    /**
     * 判断指定收藏id是否已被收藏
     */
    public boolean isFavorite(String favoriteId) {
        synchronized (lock) {
            if (favoriteId == null) {
                AppLog2.e(TAG, "isFavorite key is null");
                return false;
            }
            // Only the cache is checked, so a favorite with a pending add already counts, and one
            // with a pending cancel does not.
            return favoriteCache.containsKey(favoriteId);
        }
    }

    /**
     * 移除指定待处理的请求队列
     *
     * @param keyList 指定id列表
     */
    public void removePendingFavorite(List<String> keyList) {
        synchronized (lock) {
            AppLog2.i(TAG, "remove pending favorite");
            if (CollectionUtils.isEmpty(keyList)) {
                AppLog2.e(TAG, "remove pending favorite keyList is empty");
                return;
            }
            for (String key : keyList) {
                // 这里收藏id可能已不存在队列，不影响
                pendingRequests.remove(key);
            }
        }
    }

    /**
     * 用本地收藏db数据刷新缓存
     */
    public void syncCacheFavorite(Collection<FavoriteItem> favoriteList, boolean needClearCache) {
        synchronized (lock) {
            AppLog2.i(TAG, "sync cache favorite,need clear cache:" + needClearCache);

            if (needClearCache) {
                // Clearing happens before the empty check, so an empty list with needClearCache
                // true still leaves the cache empty.
                favoriteCache.clear();
            }

            if (CollectionUtils.isEmpty(favoriteList)) {
                AppLog2.e(TAG, "syncCacheFavorite favoriteList is empty");
                return;
            }

            for (FavoriteItem item : favoriteList) {
                // Items are put by key, so an id already cached is replaced, and items with an
                // empty key are skipped.
                addFavoriteInCache(item);
            }
        }
    }

    /**
     * 设置待处理队列
     *
     * @param favoriteInfoList 待处理队列列表
     */
    public void syncPendingFavorite(List<FavoriteRequest> favoriteInfoList) {
        synchronized (lock) {
            AppLog2.i(TAG, "sync pending favorite");
            if (!CollectionUtils.isEmpty(favoriteInfoList)) {
                // These requests go through the same queueing path as user actions. Each is
                // rebuilt, collapsed to one per id, and dropped if the same type is already
                // running. Pending entries for other ids are kept.
                for (FavoriteRequest request : favoriteInfoList) {
                    RequestType type = request.getType();
                    FavoriteItem favoriteItem = request.getFavoriteDetailInfo();
                    if (RequestType.ADD == type) {
                        queueAddRequest(favoriteItem);
                    } else if (RequestType.CANCEL == type) {
                        queueCancelRequest(favoriteItem);
                    }
                }
            }
        }
    }

    /**
     * 根据服务端返回结果处理当前缓存队列
     *
     * @param requestList 服务端返回请求结果
     */
    public void syncServerResult(List<FavoriteRequest> requestList) {
        synchronized (lock) {
            AppLog2.i(TAG, "start sync server result...");

            // 上报数据，无论成功和失败，都清除发送队列，如果失败，后续处理直接丢弃或重新放入队列
            runningRequests.clear();

            if (CollectionUtils.isEmpty(requestList)) {
                AppLog2.w(TAG, "sync server result, but result data is empty... ");
                return;
            }

            for (FavoriteRequest request : requestList) {
                // An entry without a usable id is skipped before its result is read.
                String favoriteId = FavoriteUtils.getKey(request);
                if (StringUtils4.isEmpty(favoriteId)) {
                    continue;
                }

                RequestResult result = request.getResult();
                FavoriteItem favoriteItem = request.getFavoriteDetailInfo();
                RequestType type = request.getType();

                // 1.处理失败，回滚最近一次同步到cache的数据，保证数据一致性
                if (RequestResult.FAILED == result) {
                    // Rollback inverts the request: a failed add removes the item from the cache,
                    // and a failed cancel puts it back.
                    if (RequestType.ADD == type) {
                        cancelFavoriteInCache(favoriteItem);
                    } else if (RequestType.CANCEL == type) {
                        addFavoriteInCache(favoriteItem);
                    }
                    // 2.失败需重试，且队列中没有相同的请求，则重新加入队列，否则丢弃
                } else if (RequestResult.FAILED_AND_RETRY == result) {
                    // A pending request for the same id is kept, so an older retry cannot
                    // overwrite a later user action. Otherwise the original request object is
                    // re-queued.
                    if (!pendingRequests.containsKey(favoriteId)) {
                        // 将重试次数+1
                        request.setRetryTimes(request.getRetryTimes() + 1);
                        // 再次加入pending队列
                        pendingRequests.put(favoriteId, request);
                    }
                }
            }
        }
    }

    /*================ private start ===================*/

    // 把收藏信息加入到内存缓存
    private void addFavoriteInCache(FavoriteItem info) {
        String key = FavoriteUtils.getKey(info);
        if (StringUtils4.isEmpty(key)) {
            AppLog2.w(TAG, "addFavoriteInCache, key is null");
            return;
        }
        favoriteCache.put(key, info);
    }

    // 把收藏信息从内存缓存中移除
    private void cancelFavoriteInCache(FavoriteItem info) {
        String key = FavoriteUtils.getKey(info);
        if (StringUtils4.isEmpty(key)) {
            AppLog2.i(TAG, "cancelFavoriteInCache, key is null");
            return;
        }
        favoriteCache.remove(key);
    }


    // 把添加收藏请求加入队列，这里会判断是否已在执行队列
    private void queueAddRequest(FavoriteItem favoriteInfo) {
        operatePendingRequest(RequestType.ADD, favoriteInfo);
    }

    // 把取消收藏请求加入队列，这里会判断是否已在执行队列
    private void queueCancelRequest(FavoriteItem favoriteInfo) {
        operatePendingRequest(RequestType.CANCEL, favoriteInfo);
    }

    // 把相应的收藏和取消收藏加入队列，正在执行的队列中存在相同的请求则从待处理队列删除，否则覆盖
    private void operatePendingRequest(RequestType type, FavoriteItem favoriteInfo) {
        // 1.获取收藏id
        String favoriteId = FavoriteUtils.getKey(favoriteInfo);
        if (StringUtils4.isEmpty(favoriteId)) {
            AppLog2.e(TAG, "addOrCancelFavoriteInPending key is null");
            return;
        }
        AppLog2.i(TAG, "operate pending list, operate type is " + type +
                ", favorite id is " + favoriteId);

        // 2.如果正在执行的队列中存在相同的请求，则从待处理队列移除，否则添加到队列中
        if (isRequestRunning(type, favoriteId)) {
            AppLog2.i(TAG, "operate pending list, same request is running.");
            // Suppose an ADD for an id is running. Cancelling queues a CANCEL, and adding again
            // finds the same ADD running, so that pending CANCEL is deleted and the state matches
            // the request in flight.
            pendingRequests.remove(favoriteId);
            return;
        }

        AppLog2.i(TAG, "operate pending list, add new request success.");
        // put replaces any earlier pending request for the id, so add followed by cancel leaves
        // only the CANCEL.
        pendingRequests.put(favoriteId, FavoriteRequest.build(type, favoriteInfo));
    }

    // 判断相同的请求是否已经在正在执行的队列
    private boolean isRequestRunning(RequestType type, String key) {
        // Null input returns false, so operatePendingRequest then queues the request as new.
        if (type == null || key == null) {
            AppLog2.e(TAG, "isRequestRunning type or key is null");
            return false;
        }
        FavoriteRequest request = runningRequests.get(key);
        // A running request matches only when its type and its own key both equal the arguments.
        // An opposite-type request for the same id does not count.
        return request != null && type == request.getType() && key.equals(FavoriteUtils.getKey(request));
    }

}
