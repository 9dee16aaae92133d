/*
 * Loads the catalog list for one tab, first from a local cache and then from the network, and
 * merges it with the user's stored selected and unselected lists before announcing page refreshes
 * through the event publisher. fetchCatalogsList clears the in-memory entries and starts the
 * fetcher. The fetcher's callbacks fill the static catalogCache, compare fresh network data with
 * the cached copy, and pass the result to handleCustomData. The static maps are shared by every
 * instance and keyed by strings built from the tab id, so managers for the same tab see the same
 * data. Static getters derive default selected and unselected lists when no stored edit exists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * The type Catalogs manager.
 */
public class CatalogsManager implements CatalogFetcher.CatalogFetchCallback {
    private static final String TAG = "Content_CatalogsManager";

    // ---------------- 内存缓存数据相关代码 ------begin----

    //直接内存缓存的最新数据
    public static Map<String, List<CatalogItem>> catalogCache = new HashMap<>();

    /**
     * Tab whose data this instance fetches and merges; every cache key and stored list the
     * instance touches is derived from it.
     */
    public String tabId;

    /**
     * Per-tab result of the last cache-versus-network comparison. It is written only when
     * judgeCache is set and removed by the next postRefreshPageEvent for that tab, so each flag is
     * reported once.
     */
    public static Map<String, Boolean> sameDataFlags = new HashMap<>();

    /**
     * Key under which catalogCache holds the latest list for a tab, whether it came from the local
     * cache or the network; string concatenation turns a null tab id into a key ending in "null".
     */
    public static String cacheKey(String tabId) {
        return "cache_key" + tabId;
    }

    public static List<CatalogItem> getCache(String key) {
        return catalogCache.get(key);
    }

    public static void printCatalogNames(List<CatalogItem> catalogItems) {
        if (CollectionUtils.isEmpty(catalogItems)) {
            Logger.w(TAG, "printCatalogName: catalog list is empty return");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (CatalogItem catalogItem : catalogItems) {
            builder.append(catalogItem.getCatalogName()).append("  ");
        }
        Logger.i(TAG, "catalog names : " + builder.toString());
    }

    /**
     * Returns the index of the first item whose position may change, or 0 when none can move or
     * the list is empty; getSelectedCatalogs raises any result below 8 to 8, so the 0 fallback
     * ends up as 8.
     */
    public static int findFirstMovableIndex(List<CatalogItem> catalogs) {
        for (int index = 0; index < catalogs.size(); index++) {
            CatalogItem catalogItem = catalogs.get(index);
            if (catalogItem.canChangePosition()) {
                return index;
            }
        }
        return 0;
    }

    public static void removeCache(String key) {
        catalogCache.remove(key);
    }

    // ---------------- 内存缓存数据相关代码 ------end----

    public CatalogFetcher fetcher;
    /**
     * When true, a network result refreshes the page even if it equals the cached list.
     */
    public boolean forceNotify;
    /**
     * When true, each network result records its comparison with the cache in sameDataFlags for
     * the next refresh event.
     */
    public boolean judgeCache;

    /**
     * Instantiates a new Catalogs manager.
     *
     * @param tabId the tab id
     * @param fetchCode the fetch code
     */
    public CatalogsManager( String tabId, String fetchCode) {
        this.tabId = tabId;
        this.fetcher = new CatalogFetcher( tabId, fetchCode,this);
    }

    public static String selectedKey(String tabId) {
        return "cache_selected_key" + tabId;
    }

    public static String unselectedKey(String tabId) {
        return "cache_unselected_key" + tabId;
    }

    /**
     * Key for the list last received from the network; unlike cacheKey it is never filled by a
     * local cache load.
     */
    public static String networkKey(String tabId) {
        return "network_key" + tabId;
    }

    /**
     * A stored user edit wins; otherwise the in-memory list is copied, sorted by fixed value, and
     * cut when longer than 8.
     */
    public static List<CatalogItem> getSelectedCatalogs(String tabId) {
        Logger.i(TAG, "getSelectedCatalogs: ");
        List<CatalogItem> catalogItems = CatalogsStoreHelper.getCatalogsFromSP(selectedKey(tabId));
        if (CollectionUtils.isNotEmpty(catalogItems)) {//取custom缓存
            Logger.w(TAG, "user had edit catalogs just return");
            return catalogItems;
        }
        List<CatalogItem> saveCatalogs = getCache(cacheKey(tabId));
        if (CollectionUtils.isEmpty(saveCatalogs)) {
            Logger.w(TAG, "getSelectedCatalogs: net data is empty return");
            return new ArrayList<>();
        }
        // Copying keeps sorting and slicing from reordering the shared cached list.
        List<CatalogItem> selectedItems = new ArrayList<>(saveCatalogs);
        // Collections.sort is stable, so items with equal fixed values keep their server order.
        Collections.sort(selectedItems, new CatalogComparator());
        int size = selectedItems.size();
        if (size > 8) {
            //以第一个可改变位置的项为界，不足8项时默认选择前8项
            int endIndex = findFirstMovableIndex(selectedItems);
            if (endIndex < 8) {
                endIndex = 8;
            }
            Logger.i(TAG, "getSelectedCatalogs: endIndex " + endIndex);
            printCatalogNames(selectedItems);
            return CollectionUtils.getSubList(selectedItems, 0, endIndex);
        } else {
            // Lists of 8 or fewer items are selected whole, in sorted order.
            return selectedItems;
        }
    }

    /**
     * A stored user edit wins; otherwise, with more than 8 cached items, the result is the cached
     * list minus whatever getSelectedCatalogs returns, and with 8 or fewer it is empty because all
     * of them are selected.
     */
    public static List<CatalogItem> getUnSelectedCatalogs(String tabId) {
        Logger.i(TAG, "getUnSelectedCatalogs: ");
        List<CatalogItem> catalogItems = CatalogsStoreHelper.getCatalogsFromSP(unselectedKey(tabId));
        if (CollectionUtils.isNotEmpty(catalogItems)) {//取custom缓存
            Logger.w(TAG, "had edit unselected  catalogs just return");
            return catalogItems;
        }
        List<CatalogItem> catalogItemList = getCache(cacheKey(tabId));
        if (CollectionUtils.isEmpty(catalogItemList)) {
            Logger.w(TAG, "getUnSelectedCatalogs: net cache data is empty return");
            return new ArrayList<>();
        }
        if (catalogItemList.size() > 8) {
            Logger.w(TAG, "getUnSelectedCatalogs: net cache data > 8");
            List<CatalogItem> list = new ArrayList<>(catalogItemList);
            List<CatalogItem> selectedCatalogs = getSelectedCatalogs(tabId);
            // removeAll matches by equals, so CatalogItem equality decides which catalogs count as
            // selected.
            list.removeAll(selectedCatalogs);
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * On cache data fetch failed.
     */
    @Override
    public void onCacheDataFetchFailed() {
        Logger.i(TAG, "onCacheDataFetchFailed: " + tabId);
        // Without a connection there is nothing left to try, so failure is reported with code 1
        // and no network fetch starts.
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.w(TAG, "onCacheDataFetchFailed: no net work return");
            postFetchFailedEvent(tabId, 1);
            return;
        }
        fetcher.startFetchNetworkData();
    }

    @Override
    public void onCacheDataFetchSuccess(List<CatalogItem> catalogItems) {
        Logger.i(TAG,"onCacheDataFetchSuccess: "+tabId);
        // The network fetch starts before the cached list is published, so cached data shows first
        // and the network result may replace it later.
        fetcher.startFetchNetworkData();
        // Stored under cacheKey so the network success callback can compare its list against it.
        putNetworkCache(cacheKey(tabId),catalogItems);
        handleCustomData(catalogItems);
    }

    /**
     * On network data fetch failed.
     *
     * @param errorCode the error code
     */
    @Override
    public void onNetworkDataFetchFailed(int errorCode) {
        Logger.e(TAG, "onNetworkDataFetchFailed: " + tabId + " errcode " + errorCode);
        // For these two error codes the local cache is switched off for the tab, so the next
        // fetchCatalogsList goes straight to the network, and failure is posted whether or not
        // cached data exists.
        if (401002 == errorCode || 401001 == errorCode) {
            CatalogsStoreHelper.setNeedHviCache(false, tabId);
            postFetchFailedEvent(tabId, 2);
            return;
        }
        // Any other error keeps the cache enabled; failure is reported only when nothing is in
        // memory to show.
        CatalogsStoreHelper.setNeedHviCache(true, tabId);
        List<CatalogItem> catalogItems = getCache(cacheKey(tabId));
        if (!CollectionUtils.isNotEmpty(catalogItems)) {
            postFetchFailedEvent(tabId, 2);
            return;
        }
        Logger.w(TAG, "onNetworkDataFetchFailed has cache data return");
    }

    /**
     * On network data fetch success.
     *
     * @param catalogs the catalogs
     */
    @Override
    public void onNetworkDataFetchSuccess(List<CatalogItem> catalogs) {
        Logger.i(TAG, "onNetworkDataFetchSuccess: " + tabId);
        // Read before saveNetworkData overwrites the cacheKey entry; swapping these two steps
        // would compare the network list with itself.
        List<CatalogItem> cacheCatalogs = getCache(cacheKey(tabId));
        saveNetworkData(tabId, catalogs);
        boolean newest = false;
        // The cached list counts as newest only when it is non-empty and
        // CollectionUtils.arrayEquals reports it equal to the network list.
        if (CollectionUtils.isNotEmpty(cacheCatalogs) && CollectionUtils.arrayEquals(cacheCatalogs, catalogs)) {
            //与缓存的内容相等
            newest = true;
        }

        if (judgeCache) {
            sameDataFlags.put(tabId, newest);
        }

        // With equal data and forceNotify off, no refresh event is posted and the page keeps what
        // the cache load showed.
        if (forceNotify || !newest) {//如果不相等或者强制更新，则更新页面
            handleCustomData(catalogs);
        } else {
            Logger.i(TAG, "onNetworkDataFetchSuccess: cache data same with network data return");
        }
    }

    /**
     * cache_newest is true only when a stored flag for the tab is true; removing the flag here
     * means a missing or already used flag reports false.
     */
    public static void postRefreshPageEvent(String tabId, String catalogId, boolean fromNetwork) {
        Boolean cacheNewest = sameDataFlags.remove(tabId);

        EventMessage eventMessage = new EventMessage("CatalogsManager_Refresh_Page") //eventType
                .putExtra("CatalogsManager_TabId", tabId) //tabId
                .putExtra("CatalogsManager_CatalogId", catalogId) //catalogId
                .putExtra("CatalogsManager_From_Network", fromNetwork)
                .putExtra("CatalogsManager_cache_newest", cacheNewest!=null&&cacheNewest);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * In this class errCode 1 means the cache load failed with no connection and 2 means the
     * network load failed.
     */
    public static void postFetchFailedEvent(String tabId, int errCode) {
        //获取本地缓存或者网络数据失败，则发消息
        Logger.w(TAG, "postCatalogsFetchFailedEvent start post failed event");
        EventMessage catalogFetchFailedEvent = new EventMessage("CatalogsManager_Fetch_Data_Failed")
                .putExtra("CatalogsManager_TabId", tabId)
                .putExtra("CatalogsManager_ErrorCode", errCode);
        DefaultHolder.getInstance().getPublisher().post(catalogFetchFailedEvent);
    }

    /**
     * Refresh custom data list.
     *
     * @param selectedData   the selected data
     * @param unSelectedData the un selected data
     * @param tabId          the tab id
     * @param catalogId      the catalog id
     * @param fromNetwork    whether the data comes from the network
     */
    public static void refreshCustomDataList(List<CatalogItem> selectedData, List<CatalogItem> unSelectedData,
                                             String tabId, String catalogId, boolean fromNetwork) {
        Logger.i(TAG, "refreshCustomDataList: ");
        // Saving first means the stored lists already hold the merged data when the refresh event
        // is posted.
        CatalogListUtils.saveToSp(tabId, selectedData, unSelectedData);
        postRefreshPageEvent(tabId, catalogId, fromNetwork);
    }

    /**
     * With no stored selected list the server data is used as is and only a refresh is posted;
     * otherwise both stored lists are merged with the server list, saved and announced.
     */
    private void handleCustomData(List<CatalogItem> catalogs) {
        List<CatalogItem> selected = CatalogsStoreHelper.getCatalogsFromSP(selectedKey(tabId));

        //用户没有改变过列表
        if (CollectionUtils.isEmpty(selected)) {
            postRefreshPageEvent(tabId, null, true);
            Logger.i(TAG, "no custom data , use server data return");
            return;
        }
        List<CatalogItem> unSelected = CatalogsStoreHelper.getCatalogsFromSP(unselectedKey(tabId));
        // mergeCatalogs edits selected and unSelected in place, and these same list objects are
        // then saved.
        mergeCatalogs(catalogs, selected, unSelected);
        refreshCustomDataList(selected, unSelected, tabId, null, true);
    }

    /**
     * The server list is the source: item details are copied onto stored items, items the server
     * dropped are removed, and items new to the user are added to the selected list.
     */
    private void mergeCatalogs(List<CatalogItem> catalogs, List<CatalogItem> selected, List<CatalogItem> unSelected) {
        //先同步更新，以catalogs的数据为源数据
        updateCatalogInfo(catalogs, selected);
        updateCatalogInfo(catalogs, unSelected);

        //如果selected和unselected有多的项 删除
        removeMissingCatalogs(catalogs, selected);
        removeMissingCatalogs(catalogs, unSelected);

        //如果selected和unselected有少数项，根据服务端的catalogs的位置摆放
        if (selected.size() + unSelected.size() != catalogs.size()) {
            // Example: server [A, B, C, D], selected [A, C], unselected [D]; 2 + 1 differs from 4,
            // so B is missing and gets placed into selected.
            addMissingCatalogs(catalogs, selected, unSelected);
        }
    }

    /**
     * For each stored item, every server item with the same catalog id has its name, picture and
     * pressed picture copied onto the stored item when they differ; order and membership stay
     * unchanged, and the work is stored count times server count.
     */
    private void updateCatalogInfo(List<CatalogItem> catalogs, List<CatalogItem> customData) {
        for (CatalogItem catalogItem2 : customData) {
            for (int i = 0; i < catalogs.size(); i++) {
                CatalogItem catalogItem = catalogs.get(i);
                if (StringUtils.isEqual(catalogItem.getCatalogId(), catalogItem2.getCatalogId())
                        && !StringUtils.isEqual(catalogItem.getCatalogName(), catalogItem2.getCatalogName())) {
                    catalogItem2.setCatalogName(catalogItem.getCatalogName());
                }
                if (StringUtils.isEqual(catalogItem.getCatalogId(), catalogItem2.getCatalogId())) {
                    if (!StringUtils.isEqual(catalogItem.getCatalogName(), catalogItem2.getCatalogName())) {
                        catalogItem2.setCatalogName(catalogItem.getCatalogName());
                    }
                    if (!StringUtils.isEqual(catalogItem.getPicture(), catalogItem2.getPicture())) {
                        catalogItem2.setPicture(catalogItem.getPicture());
                    }
                    if (!StringUtils.isEqual(catalogItem.getPicturePressed(), catalogItem2.getPicturePressed())) {
                        catalogItem2.setPicturePressed(catalogItem.getPicturePressed());
                    }
                }
            }
        }


    }

    /**
     * Each server item found in neither list is inserted into selected at its server index when
     * that index is within the current selected size, else appended. In the example, B at index 1
     * < 2 is inserted, giving [A, B, C], before the final sort by fixed value.
     */
    private void addMissingCatalogs(List<CatalogItem> catalogs, List<CatalogItem> selected, List<CatalogItem> unSelected) {
        for (int i = 0; i < catalogs.size(); i++) {
            CatalogItem catalogItem = catalogs.get(i);
            if (selected.indexOf(catalogItem) < 0 && unSelected.indexOf(catalogItem) < 0) {//缺失项
                if (i < selected.size()) {
                    selected.add(i, catalogItem);
                } else {
                    selected.add(catalogItem);
                }
            }
        }
        Collections.sort(selected, new CatalogComparator());
    }

    private void removeMissingCatalogs(List<CatalogItem> catalogs, List<CatalogItem> unSelected) {
        for (Iterator<CatalogItem> iterator = unSelected.iterator(); iterator.hasNext(); ) {
            CatalogItem catalogItem = iterator.next();
            // Membership is checked with equals against the server list; the iterator's own remove
            // is used so removal while looping does not throw ConcurrentModificationException.
            if (catalogs.indexOf(catalogItem) < 0) {//删除缺失项
                iterator.remove();
            }
        }
    }

    /**
     * 保存网络数据到内存缓存
     *
     * @param tabId    the tab id
     * @param catalogs the catalogs
     */
    public static void saveNetworkData(String tabId, List<CatalogItem> catalogs) {
        // An empty tab id or list leaves both memory entries untouched, so an earlier list under
        // cacheKey stays in place.
        if (StringUtils.isEmpty(tabId) || CollectionUtils.isEmpty(catalogs)) {
            Logger.w(TAG, "saveNetworkData tabId is empty or data is empty");
            return;
        }
        // Successful network data re-enables the local cache for the tab.
        CatalogsStoreHelper.setNeedHviCache(true, tabId);
        putNetworkCache(networkKey(tabId), catalogs);
        putNetworkCache(cacheKey(tabId), catalogs);
    }

    public static void putNetworkCache(String key, List<CatalogItem> catalogItemList) {
        catalogCache.put(key, catalogItemList);
    }

    /**
     * Fetch catalogs list.
     */
    public void fetchCatalogsList() {
        // Both entries are cleared first, so a list from an earlier fetch is neither compared
        // against nor returned while this fetch runs.
        removeCache(cacheKey(tabId));
        removeCache(networkKey(tabId));
        boolean hvi = CatalogsStoreHelper.isNeedHviCache(tabId);
        Logger.i(TAG, "fetchCatalogsList need first cache " + hvi);
        if (hvi) {
            fetcher.startFetchCacheData();
        } else {
            //直接网络拉取
            fetcher.startFetchNetworkData();
        }

    }

    /**
     * Fetch network catalogs list.
     */
    public void fetchNetworkCatalogsList() {
        // Only the network entry is cleared; cacheKey keeps its list so the new network result can
        // still be compared with it.
        removeCache(networkKey(tabId));
        fetcher.startFetchNetworkData();
    }


    /**
     * Start jump to catalog.
     *
     * @param tabId     the tab id
     * @param catalogId the catalog id
     */
    public static void startJumpToCatalog( String tabId, String catalogId) {
        EventMessage jumpEvent = new EventMessage("CatalogsManager_Jump_Page")
                .putExtra("CatalogsManager_TabId", tabId)
                .putExtra("CatalogsManager_CatalogId", catalogId);
        DefaultHolder.getInstance().getPublisher().post(jumpEvent);
    }

    /**
     * Save network data 4 reloading.
     *
     * @param tabId    the tab id
     * @param catalogs the catalogs
     */
    public static void saveNetworkData4Reloading(String tabId, List<CatalogItem> catalogs) {
        saveNetworkData(tabId,catalogs);
        // A temporary manager for the tab is built only to run handleCustomData; its empty fetch
        // code and its fetcher play no part in that call.
        CatalogsManager catalogsManager = new CatalogsManager(tabId, "");
        catalogsManager.handleCustomData(catalogs);
    }

    /**
     * Sets force notify.
     *
     * @param forceNotify the force notify
     * @return this manager
     */
    public CatalogsManager setForceNotify(boolean forceNotify) {
        this.forceNotify = forceNotify;
        return this;
    }

    /**
     * Sets judge cache.
     *
     * @param judgeCache the judge cache
     * @return this manager
     */
    public CatalogsManager setJudgeCache(boolean judgeCache) {
        this.judgeCache = judgeCache;
        return this;
    }

    /**
     * Orders catalogs ascending by fixed value; used to sort both the derived and the merged
     * selected lists.
     */
    public static class CatalogComparator implements Serializable, Comparator<CatalogItem> {
        public static final long serialVersionUID = 5650418888156563192L;

        public CatalogComparator() {}

        @Override
        public int compare(CatalogItem o1, CatalogItem o2) {
            // Subtraction gives the sign: fixed values 2 and 5 give -3, so the item with 2 sorts
            // first.
            return o1.getFixed() - o2.getFixed();
        }
    }
}
