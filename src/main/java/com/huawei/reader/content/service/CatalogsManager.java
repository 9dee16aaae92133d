/*
 * Loads a book tab's catalog list, first from a cache and then from the network, and keeps the
 * user's custom split into selected and unselected catalogs in step with the server list.
 * fetchCatalogsList clears the tab's in-memory entries and starts either a cache fetch or a
 * network fetch depending on a flag kept by CatalogsSpUtils; CatalogFetcher answers through the
 * four callbacks, and a cache success starts a network fetch as well. Results sit in the static
 * catalogsCache map under a cache key and a network key per tab, while the user's selection is
 * persisted through CatalogsSpUtils under two further keys. Outcomes are published on
 * GlobalEventBus as refresh, jump or fetch-failed events.
 */
package com.huawei.reader.content.service;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.http.bean.CatalogBrief;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 目录管理类
 *
 */
public class CatalogsManager implements CatalogFetcher.CatalogFetchCallback {
    private static final String TAG = "Content_CatalogsManager";

    /**
     * Each prefix is joined directly to the tab id; e.g. tab 42 gives the in-memory keys
     * cache_key42 and network_key42 and the stored keys cache_selected_key42 and
     * cache_unselected_key42.
     */
    private static final String CACHE_KEY = "cache_key";

    private static final String NETWORK_KEY = "network_key";

    private static final String CACHE_KEY_SELECTED = "cache_selected_key";

    private static final String CACHE_KEY_UNSELECTED = "cache_unselected_key";

    /**
     * Size of the default selection when the user has saved none; lists of this size or fewer are
     * returned whole as selected, with nothing unselected.
     */
    private static final int HALF_CATALOG_NUM = 8;

    /**
     * Static, so every instance and the static helpers share one map, kept apart only by the
     * tab-specific keys.
     */
    public static Map<String, List<CatalogBrief>> catalogsCache = new HashMap<>();

    public String tabId;
    public CatalogFetcher fetcher;
    /**
     * The book id serves as the tab id in every key, and the fetcher reports back to this
     * instance.
     */
    public CatalogsManager(String bookId, String currentCatalogId) {
        tabId = bookId;
        fetcher = new CatalogFetcher(bookId, currentCatalogId, this);
    }

    public static String getCacheKey(String tabId) {
        return CACHE_KEY + tabId;
    }

    public static String getNetworkKey(String tabId) {
        return NETWORK_KEY + tabId;
    }

    public static void removeCache(String key) {
        catalogsCache.remove(key);
    }

    public static List<CatalogBrief> getCachedCatalogs(String key) {
        return catalogsCache.get(key);
    }

    public static void putCatalogCache(String key, List<CatalogBrief> catalogs) {
        catalogsCache.put(key, catalogs);
    }

    public void fetchCatalogsList() {
        // Both entries are cleared so the later network callback compares against, and falls back
        // to, cache data from this load only.
        removeCache(getCacheKey(tabId));
        removeCache(getNetworkKey(tabId));
        // The flag is set true after any network result except the two error codes in
        // onNetworkDataFetchFailed, which set it false; when false the cache step is skipped.
        boolean needHviCache = CatalogsSpUtils.isNeedHviCache(tabId);
        Logger.i(TAG, "fetchCatalogsList need first cache " + needHviCache);
        if (needHviCache) {
            fetcher.startFetchCacheData();
        } else {
            fetcher.startFetchNetworkData();
        }
    }

    /**
     * 专门用来请求网络数据的方法
     */
    public void fetchNetworkCatalogsList() {
        // Only the network entry is cleared; the cache entry stays for the comparison on success
        // and as the fallback on failure.
        removeCache(getNetworkKey(tabId));
        fetcher.startFetchNetworkData();
    }

    @Override
    public void onCacheDataFetchFailed() {
        Logger.i(TAG, "onCacheDataFetchFailed: " + tabId);
        // With no connection there is nothing left to try, so failure id 1 is posted.
        if (!NetworkStartup.isNetworkConn()) {
            Logger.w(TAG, "onCacheDataFetchFailed: no net work return");
            postFetchFailedEvent(tabId, 1);
            return;
        }
        fetcher.startFetchNetworkData();
    }

    @Override
    public void onCacheDataFetchSuccess(List<CatalogBrief> catalogBriefs) {
        Logger.i(TAG, "onCacheDataFetchSuccess: " + tabId);
        // The network fetch starts first; the cached list is then stored and shown, and the
        // network result later overwrites it under the same key.
        fetcher.startFetchNetworkData();
        putCatalogCache(getCacheKey(tabId), catalogBriefs);
        syncCustomCatalogs(catalogBriefs);
    }

    @Override
    public void onNetworkDataFetchFailed(int errorCode) {
        Logger.e(TAG, "onNetworkDataFetchFailed: " + tabId + ", ErrCode: " + errorCode);
        // These two codes switch off the cache step for later loads and post failure id 2 even
        // when cached data is already on screen.
        if (401002 == errorCode || 401001 == errorCode) {
            CatalogsSpUtils.setNeedHviCache(false, tabId);
            postFetchFailedEvent(tabId, 2);
            return;
        }
        CatalogsSpUtils.setNeedHviCache(true, tabId);
        List<CatalogBrief> cachedCatalogBriefs = getCachedCatalogs(getCacheKey(tabId));
        // Cached data is already shown, so no failure event is posted.
        if (CollectionUtils.isNotEmpty(cachedCatalogBriefs)) {
            Logger.w(TAG, "onNetworkDataFetchFailed has cache data return");
            return;
        }
        postFetchFailedEvent(tabId, 2);
    }

    @Override
    public void onNetworkDataFetchSuccess(List<CatalogBrief> catalogs) {
        Logger.i(TAG, "onNetworkDataFetchSuccess: " + tabId);
        CatalogsSpUtils.setNeedHviCache(true, tabId);
        // The old cache entry is read before both keys are overwritten; if it was non-empty and
        // equal to the server list, the page already shows this data and neither sync nor refresh
        // happens.
        List<CatalogBrief> cacheCatalogBriefs = getCachedCatalogs(getCacheKey(tabId));
        putCatalogCache(getNetworkKey(tabId), catalogs);
        putCatalogCache(getCacheKey(tabId), catalogs);
        if (CollectionUtils.isNotEmpty(cacheCatalogBriefs) && CollectionUtils.arrayEquals(cacheCatalogBriefs, catalogs)) {
            Logger.i(TAG, "onNetworkDataFetchSuccess: cache data same with network data return");
            return;
        }
        syncCustomCatalogs(catalogs);
    }

    /**
     * Without a saved selection the page is refreshed from the server data; otherwise the saved
     * lists are reconciled with the server list in place, saved back, and a refresh is posted with
     * fromNetwork true.
     */
    private void syncCustomCatalogs(List<CatalogBrief> serverCatalogs) {
        List<CatalogBrief> selectedNodes = CatalogsSpUtils.getCatalogsFromSP(getSelectedCacheKey(tabId));
        if (CollectionUtils.isEmpty(selectedNodes)) {
            postRefreshPageEvent(tabId, null, true);
            Logger.i(TAG, "no custom data , use server data return");
            return;
        }
        List<CatalogBrief> unselectedNodes = CatalogsSpUtils.getCatalogsFromSP(getUnselectedCacheKey(tabId));
        syncCatalogs(serverCatalogs, selectedNodes, unselectedNodes);
        refreshCustomDataList(selectedNodes, unselectedNodes, tabId, null, true);
    }

    /**
     * Names are updated first, then catalogs the server no longer has are dropped from both lists,
     * and new ones are added only if the remaining count differs from the server count. E.g.
     * server A,B,C,D with selected A,X and unselected C: X is removed, 2 differs from 4, and B and
     * D end up in selected.
     */
    private void syncCatalogs(List<CatalogBrief> serverCatalogs, List<CatalogBrief> selectedNodes,
                              List<CatalogBrief> unselectedNodes) {
        syncCatalogNames(serverCatalogs, selectedNodes);
        syncCatalogNames(serverCatalogs, unselectedNodes);
        removeUnmatchedCatalogs(serverCatalogs, selectedNodes);
        removeUnmatchedCatalogs(serverCatalogs, unselectedNodes);
        if (selectedNodes.size() + unselectedNodes.size() != serverCatalogs.size()) {
            appendMissingCatalogs(serverCatalogs, selectedNodes, unselectedNodes);
        }
    }

    /**
     * A missing catalog goes in at its server index if that index lies inside the selected list,
     * else at the end; new catalogs always land in the selected list. The stable sort then orders
     * by fixed value, keeping this order among equal values.
     */
    private void appendMissingCatalogs(List<CatalogBrief> serverCatalogs, List<CatalogBrief> selectedNodes,
        List<CatalogBrief> unselectedNodes) {
        for (int index = 0; index < serverCatalogs.size(); index++) {
            CatalogBrief serverCatalog = serverCatalogs.get(index);
            // indexOf compares with CatalogBrief.equals, so presence here follows that equality,
            // not the catalog id check used in syncCatalogNames.
            boolean isNotExist = selectedNodes.indexOf(serverCatalog) < 0 && unselectedNodes.indexOf(serverCatalog) < 0;
            if (isNotExist) {
                if (index < selectedNodes.size()) {
                    selectedNodes.add(index, serverCatalog);
                } else {
                    selectedNodes.add(serverCatalog);
                }
            }
        }
        Collections.sort(selectedNodes, new FixedComparator());
    }

    private void removeUnmatchedCatalogs(List<CatalogBrief> serverCatalogs, List<CatalogBrief> targetCatalogs) {
        Iterator<CatalogBrief> iterator = targetCatalogs.iterator();
        while (iterator.hasNext()) {
            CatalogBrief catalog = iterator.next();
            // Removing through the iterator lets the list shrink during traversal without a
            // ConcurrentModificationException.
            if (serverCatalogs.indexOf(catalog) < 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Matches by catalog id and copies the server name onto the local entry in place, so the lists
     * saved afterwards carry current names.
     */
    private void syncCatalogNames(List<CatalogBrief> serverCatalogs, List<CatalogBrief> localCatalogs) {
        for (CatalogBrief localCatalog : localCatalogs) {
            for (int index = 0; index < serverCatalogs.size(); index++) {
                CatalogBrief serverCatalog = serverCatalogs.get(index);
                if (!StringUtils.isEqual(serverCatalog.getCatalogId(), localCatalog.getCatalogId())) {
                    continue;
                }
                if (!StringUtils.isEqual(serverCatalog.getCatalogName(), localCatalog.getCatalogName())) {
                    localCatalog.setCatalogName(serverCatalog.getCatalogName());
                }
            }
        }
    }

    /**
     * A saved selection wins; otherwise the default comes from the cache entry, sorted by fixed
     * value and cut to 8 entries, or longer when the first changeable catalog sits at index 8 or
     * later. E.g. 12 catalogs with the first changeable one at index 10 give the first 10; at
     * index 3, or with none changeable (giving 0), the first 8.
     */
    public static List<CatalogBrief> getSelectedCatalogs(String tabId) {
        Logger.i(TAG, "getSelectedCatalogs: ");
        List<CatalogBrief> selectedCatalogs = CatalogsSpUtils.getCatalogsFromSP(getSelectedCacheKey(tabId));
        if (CollectionUtils.isNotEmpty(selectedCatalogs)) {
            Logger.w(TAG, "user had edit catalogs just return");
            return selectedCatalogs;
        }
        List<CatalogBrief> catalogBriefs = getCachedCatalogs(getCacheKey(tabId));
        // An empty new list, not null, is returned when nothing is cached.
        if (CollectionUtils.isEmpty(catalogBriefs)) {
            Logger.w(TAG, "getSelectedCatalogs: net data is empty return");
            return new ArrayList<>();
        }
        List<CatalogBrief> returnData = new ArrayList<>(catalogBriefs);
        Collections.sort(returnData, new FixedComparator());
        if (returnData.size() > HALF_CATALOG_NUM) {
            int index = findFirstChangeablePosition(returnData);
            int endIndex = (index >= HALF_CATALOG_NUM) ? index : HALF_CATALOG_NUM;
            Logger.i(TAG, "getSelectedCatalogs: endIndex " + endIndex);
            printCatalogNames(returnData);
            return CollectionUtils.getSubList(returnData, 0, endIndex);
        } else {
            return returnData;
        }
    }

    /**
     * Without a saved unselected list, more than 8 cached catalogs give all of them minus
     * getSelectedCatalogs' result, in cache order; 8 or fewer give an empty list, since that whole
     * list counts as selected.
     */
    public static List<CatalogBrief> getUnSelectedCatalogs(String tabId) {
        Logger.i(TAG, "getUnSelectedCatalogs: ");
        List<CatalogBrief> unSelectedCatalogs = CatalogsSpUtils.getCatalogsFromSP(getUnselectedCacheKey(tabId));
        if (CollectionUtils.isNotEmpty(unSelectedCatalogs)) {
            Logger.w(TAG, "had edit unselected  catalogs just return");
            return unSelectedCatalogs;
        }
        List<CatalogBrief> catalogBriefs = getCachedCatalogs(getCacheKey(tabId));
        if (CollectionUtils.isEmpty(catalogBriefs)) {
            Logger.w(TAG, "getUnSelectedCatalogs: net cache data is empty return");
            return new ArrayList<>();
        }
        List<CatalogBrief> returnData;
        if (catalogBriefs.size() > HALF_CATALOG_NUM) {
            Logger.w(TAG, "getUnSelectedCatalogs: net cache data > 8");
            returnData = new ArrayList<>(catalogBriefs);
            returnData.removeAll(getSelectedCatalogs(tabId));
        } else {
            returnData = new ArrayList<>();
        }
        return returnData;
    }

    /**
     * Both lists are saved before the refresh event is posted.
     */
    public static void refreshCustomDataList(List<CatalogBrief> selectedCatalogs, List<CatalogBrief> unSelectedCatalogs, String tabId,
                                              String scrollToCatalogId, boolean fromNetwork) {
        Logger.i(TAG, "refreshCustomDataList: ");
        CatalogsSpUtils.saveCatalogList(selectedCatalogs, getSelectedCacheKey(tabId));
        CatalogsSpUtils.saveCatalogList(unSelectedCatalogs, getUnselectedCacheKey(tabId));
        postRefreshPageEvent(tabId, scrollToCatalogId, fromNetwork);
    }

    public static void printCatalogNames(List<CatalogBrief> catalogBriefs) {
        if (CollectionUtils.isEmpty(catalogBriefs)) {
            Logger.w(TAG, "printCatalogName: catalog list is empty return");
            return;
        }
        StringBuilder catalogNames = new StringBuilder();
        for (CatalogBrief catalogBrief : catalogBriefs) {
            catalogNames.append(catalogBrief.getCatalogName()).append("  ");
        }
        Logger.i(TAG, "catalog names : " + catalogNames.toString());
    }

    /**
     * 根据是否可移动的目录位置进行处理，返回第一个可移动目录的位置，没有则返回0
     * @param serverCatalogBrief 服务端中目录
     */
    public static int findFirstChangeablePosition(List<CatalogBrief> serverCatalogBrief) {
        // Returns 0 both when no catalog can change position and when the first one can;
        // getSelectedCatalogs treats both as a cut at 8.
        int index = 0;
        for (int i = 0; i < serverCatalogBrief.size(); i++) {
            if (serverCatalogBrief.get(i).canChangePosition()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static void startJumpToCatalog(String tabId, String catalogId) {
        // Carries only the tab and catalog id, with no fromNetwork flag.
        GlobalEventBus.getInstance().getPublisher().post(new EventMessage("CatalogsManager_Jump_Page")
                .putExtra("CatalogsManager_TabId", tabId)
                .putExtra("CatalogsManager_CatalogId", catalogId));
    }

    public static void postRefreshPageEvent(String tabId, String scrollToCatalogId, boolean fromNetwork) {
        GlobalEventBus.getInstance().getPublisher().post(new EventMessage("CatalogsManager_Refresh_Page")
                .putExtra("CatalogsManager_TabId", tabId)
                .putExtra("CatalogsManager_CatalogId", scrollToCatalogId)
                .putExtra("CatalogsManager_From_Network", fromNetwork));
    }

    /**
     * In this class errorId is 1 when the cache failed offline and 2 after a network failure.
     */
    public static void postFetchFailedEvent(String tabId, int errorId) {
        Logger.w(TAG, "postCatalogsFetchFailedEvent start post failed event");
        GlobalEventBus.getInstance().getPublisher().post(new EventMessage("CatalogsManager_Fetch_Data_Failed")
                .putExtra("CatalogsManager_TabId", tabId)
                .putExtra("CatalogsManager_ErrorCode", errorId));
    }

    public static String getSelectedCacheKey(String tabId) {
        return CACHE_KEY_SELECTED + tabId;
    }

    public static String getUnselectedCacheKey(String tabId) {
        return CACHE_KEY_UNSELECTED + tabId;
    }

    public static class FixedComparator implements Serializable, Comparator<CatalogBrief> {
        public static final long serialVersionUID = 5650418888156563192L;
        /**
         * Private, so only this class creates instances for its sorts.
         */
        private FixedComparator() {

        }

        @Override
        public int compare(CatalogBrief o1, CatalogBrief o2) {
            // Negative when o1 has the smaller fixed value, so sorting puts lower values first.
            return o1.getFixed() - o2.getFixed();
        }
    }
}
