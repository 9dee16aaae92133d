/*
 * Loads a channel's catalog list from the server, splits it into a selected part and an unselected
 * part, and saves that split in shared preferences so user edits outlast later loads. getShowData
 * answers from the in-memory catalogCache when it can. Otherwise it starts a GetCatalogListRequest
 * whose listener may retry once through requestCatalogsFromNetwork and then ends in
 * onNetworkComplete. onNetworkData sorts the fresh list by fixed value, stores it in catalogCache
 * and merges it with the saved split. getVisibleCatalogs then returns that saved split, or a
 * default cut of the cached list when nothing is saved. All state is static: pendingRequests
 * tracks one live holder per tab, and the last* fields record the context the memory cache belongs
 * to.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCatalogListEvent;
import com.huawei.reader.http.response.GetCatalogListResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 专辑目录工具类
 *
 */
public class CatalogListUtils {

    /**
     * Preferences file that holds both saved lists of every tab, as JSON strings.
     */
    private static final String SP_NAME = "recommended-data";

    private static final String TAG = "Content_CatalogListUtils";

    /**
     * 缓存有效期一天
     */
    public static final long ONE_DAY_MILLIS = 1 * 24 * 3600 * 1000L;

    /**
     * 请求参数：缓存键值
     **/
    private static final String CACHE_SELECTED_KEY = "cache_selected_key";

    /**
     * Key prefix for the unselected list; buildCacheKey appends the tab id to it.
     */
    private static final String CACHE_UNSELECTED_KEY = "cache_unselected_key";

    /**
     * Full server list per tab id, already sorted by fixed value. It is cleared whenever country,
     * language, locale key or account type differ from the last* fields.
     */
    public static final Map<String, List<CatalogItem>> catalogCache = new HashMap<>();

    /**
     * Copy of the saved selected list, refreshed by every onNetworkData call. Server items matched
     * by neither saved list go to the selected side only if this list contains them, judged by
     * CatalogItem.equals.
     */
    public static final List<CatalogItem> lastSelectedCatalogs = new ArrayList<>();

    /**
     * Maps a tab id to the holder of its newest getShowData request. removePending deletes an
     * entry only while it still points to the same holder.
     */
    public static final Map<String, Cancelable> pendingRequests = new HashMap<>();

    /**
     * Together with the three fields below, records the context of the last stored network load.
     * Only onNetworkData writes them, and all start as null or 0.
     */
    public static String lastCountryCode;

    public static String lastLanguage;

    public static String lastI18nKey;

    public static int lastAccountType;

    /**
     * 比较器
     */
    public static class CatalogComparator implements Serializable, Comparator<CatalogItem> {

        public static final long serialVersionUID = 3813135178718444508L;

        @Override
        public int compare(CatalogItem lsh, CatalogItem rhs) {
            // Sorts ascending by getFixed(), so fixed 0 comes first. Collections.sort is stable,
            // so items with equal values keep their incoming order: fixed values 2, 0, 1 come out
            // as 0, 1, 2.
            return lsh.getFixed() - rhs.getFixed();
        }
    }

    /**
     * 获取专辑目录列表
     *
     * @param tabId    频道ID
     * @param callback 回调函数
     */
    public static void getShowData(String tabId, ResultCallback11<List<CatalogItem>> callback) {
        // Prefers the network: the request goes out with data-from 1003, and a failure is never
        // answered from preferences.
        getShowData(tabId, callback, false);
    }

    /**
     * 获取专辑目录列表
     *
     * @param tabId         频道ID
     * @param callback      回调函数
     * @param useCache4CatalogList 是否使用优先拉取缓存数据
     */
    public static void getShowData(String tabId, final ResultCallback11<List<CatalogItem>> callback,
        final boolean useCache4CatalogList) {
        Logger.i(TAG, "getShowData start...useCache4CatalogList : " + useCache4CatalogList);

        // In this case the callback is never invoked.
        if (StringUtils.isEmpty(tabId) || callback == null) {
            Logger.w(TAG, "getShowData tabId is empty or callback is null");
            return;
        }

        final String countryCode = CountryManager.getInstance().getCountryCode();
        final String i18nKey = LocaleUtils.getI18N();
        final String language = SpUtils.getString("user_sp", "current_language_key");
        int accountType = HrRequestSdk.getCommonRequestConfig().getAccountType();
        // Drops the memory cache when the context changed since the last stored load, so lists
        // from another country, language or account are not served. The last* fields are updated
        // only later, in onNetworkData.
        if (!StringUtils.isEqual(lastCountryCode, countryCode) || !StringUtils.isEqual(lastLanguage, language)
            || lastAccountType != accountType || !StringUtils.isEqual(lastI18nKey, i18nKey)) {
            catalogCache.clear();
        }

        // This is non-empty only when catalogCache already holds the tab. The answer then comes at
        // once, with no request.
        final List<CatalogItem> retList = getVisibleCatalogs(tabId, true);
        if (CollectionUtils.isNotEmpty(retList)) {
            callback.callback(retList);
            Logger.i(TAG, "getShowData use cache");
            return;
        }

        // Cancels any earlier in-flight request for this tab, so only the newest call stays
        // tracked.
        Cancelable pendingRequest = pendingRequests.remove(tabId);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        final CancelableHolder<ResultCallback11<List<CatalogItem>>> holder = new CancelableHolder<>(
                callback);
        // The holder is registered before the async call, so the listener's removePending can
        // compare it by identity.
        pendingRequests.put(tabId, holder);

        GetCatalogListEvent event = new GetCatalogListEvent();
        event.setTabId(tabId);
        event.setAudioLanguage(language);
        // The dataFrom value follows the flag: 1001 when cached data is preferred, otherwise 1003.
        // requestCatalogsFromNetwork sets it again on a retry.
        event.setDataFrom(useCache4CatalogList ? 1001 : 1003);
        event.setNeedCache(true);
        new GetCatalogListRequest(new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {

            @Override
            public void onError(GetCatalogListEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getShowData.onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);

                // 优先拉缓存时，没有网络则取Sp内容显示
                if (useCache4CatalogList && !NetworkChangeMonitor.isNetworkConn()) {
                    removePending(tabId, holder);
                    ResultCallback11<List<CatalogItem>> cb = holder.getObject();
                    if (cb != null) {
                        cb.callback(getCachedList(tabId, true));
                    }
                    Logger.w(TAG, "getShowData no network, use sp data");
                } else {
                    // Otherwise it retries once with the flag inverted. A cache-first failure
                    // retries with 1003, a network-first failure with 1001. A second failure
                    // delivers null.
                    requestCatalogs(event, holder, !useCache4CatalogList);
                }
            }

            @Override
            public void onComplete(GetCatalogListEvent event, GetCatalogListResp result) {
                // 缓存数据超过一天则重新请求网络
                if (useCache4CatalogList && result.getCachedTime() + ONE_DAY_MILLIS < System.currentTimeMillis()) {
                    requestCatalogs(event, holder, false);
                    Logger.i(TAG, "getShowData, data from cache expired.");
                    return;
                }

                // Data is fresh enough, or came from a network-first request.
                handleCatalogListResp(countryCode, language, event, result, holder);
            }
        }).getCatalogListAsync(event);
    }

    /**
     * 获取对应专辑目录，使用于页面销毁后的预热场景
     *
     * @param tabId    频道ID
     * @param callback 回调函数
     * @return 可取消对象
     */
    public static Cancelable getCatalogList(@NonNull String tabId,
        final ResultCallback11<List<CatalogItem>> callback) {

        // The holder is returned so the caller can cancel it. Unlike getShowData, this path
        // neither uses pendingRequests nor touches catalogCache or preferences.
        final CancelableHolder<ResultCallback11<List<CatalogItem>>> holder =
            new CancelableHolder<ResultCallback11<List<CatalogItem>>>(callback);

        // Only the tab id is set; language and data-from stay at the event's defaults.
        GetCatalogListEvent event = new GetCatalogListEvent();
        event.setTabId(tabId);

        new GetCatalogListRequest(new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
            @Override
            public void onError(GetCatalogListEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getCatalogList error, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);

                ResultCallback11<List<CatalogItem>> cb = holder.getObject();
                if (cb != null) {
                    // An error yields null; success yields a non-null list that may be empty.
                    cb.callback(null);
                }
            }

            @Override
            public void onComplete(GetCatalogListEvent event, GetCatalogListResp result) {
                ResultCallback11<List<CatalogItem>> cb = holder.getObject();
                if (cb != null) {
                    cb.callback(CollectionUtils.getNonNullList(result.getCatalogList()));
                }
            }
        }).getCatalogListAsync(event);
        return holder;
    }

    /**
     * 是否显示编辑目录Tab
     *
     * @param tabId 频道ID
     * @return 结果
     */
    public static boolean needShowCatalogEdit(String tabId) {
        Logger.i(TAG, "needShowCatalogEdit unadded number is : "
            + CollectionUtils.getListSize(getData(tabId, false)));

        // Example: 3 selected and 0 unselected gives false. 4 in total with at least one item
        // whose canChangePosition is true gives true.
        return (countCatalogs(tabId) > 3 || CollectionUtils.isNotEmpty(getData(tabId, false)))
            && hasChangeableCatalog(tabId);
    }

    /**
     * 是否需要隐藏二级Tab
     *
     * @param tabId 频道ID
     * @return 结果
     */
    public static boolean needHideCatalogSubTab(String tabId) {
        // Hides the sub-tab when the tab has 0 or 1 catalogs in total.
        return countCatalogs(tabId) <= 1;
    }

    @NonNull
    public static List<CatalogItem> getData(String tabId, boolean isSelect) {
        // Saved preferences win. The derived split from getVisibleCatalogs is used only when the
        // saved list for this side is empty.
        List<CatalogItem> list = getCachedList(tabId, isSelect);
        if (CollectionUtils.isNotEmpty(list)) {
            return list;
        }
        return getVisibleCatalogs(tabId, isSelect);
    }

    public static List<CatalogItem> getCachedList(String tabId, boolean isSelect) {
        // Reads preferences directly and ignores catalogCache, so it returns saved lists even when
        // the memory cache is empty.
        return loadCatalogsFromSp(tabId, isSelect);
    }

    public static List<CatalogItem> getVisibleCatalogs(String sp, boolean isSelected) {
        // Everything depends on the memory cache holding this tab. Without it, both sides come
        // back empty even when preferences have data.
        List<CatalogItem> cachedCatalog = catalogCache.get(sp);
        if (CollectionUtils.isNotEmpty(cachedCatalog)) {
            // 存在SP中
            List<CatalogItem> storedSelect = loadCatalogsFromSp(sp, true);
            List<CatalogItem> storedUnselect = loadCatalogsFromSp(sp, false);
            if (CollectionUtils.isNotEmpty(storedSelect)
                || CollectionUtils.isNotEmpty(storedUnselect)) {
                // If either saved side is non-empty, both sides come from preferences, even when
                // the side asked for is empty.
                return (!isSelected) ? storedUnselect : storedSelect;
            } else {
                // 不存在SP中
                int count = countNonFixed(cachedCatalog);
                // The default cut is end = min(size, max(count of fixed-0 items, 8)). With 12
                // items, 3 of them fixed 0: end = 8, selected is items 0..7 and unselected is
                // 8..11. With 5 items: end = 5 and unselected is empty.
                int end = Math.min(cachedCatalog.size(),
                    Math.max(count, 8));
                if (isSelected) {
                    // Copied because subList is a view backed by the cached list.
                    return new ArrayList<>(cachedCatalog.subList(0, end));
                } else if (cachedCatalog.size() > end) {
                    return new ArrayList<>(cachedCatalog.subList(end, cachedCatalog.size()));
                }

                return new ArrayList<>();
            }
        }

        return new ArrayList<>();
    }

    /**
     * 删除目录
     *
     * @param tabId           频道ID
     * @param excludeCatalogId 排除目录ID
     */
    public static void delete(String tabId, String excludeCatalogId) {
        // The selected side is tried first. On a match both lists are written and the
        // unselected side is not searched.
        List<CatalogItem> selectedList = getVisibleCatalogs(tabId, true);
        if (com.huawei.reader.utils.base.ListUtils.removeIf(selectedList, item -> item != null
            && StringUtils.isEqual(item.getCatalogId(), excludeCatalogId))) {
            // Saving the derived split here stores it in preferences, so later reads return the
            // saved lists instead of recomputing the cut. If the memory cache lacks the tab, both
            // lists are empty and nothing is saved.
            saveToSp(tabId, selectedList, getVisibleCatalogs(tabId, false));
            return;
        }

        List<CatalogItem> unselectedList = getVisibleCatalogs(tabId, false);
        if (com.huawei.reader.utils.base.ListUtils.removeIf(unselectedList, item -> item != null
            && StringUtils.isEqual(item.getCatalogId(), excludeCatalogId))) {
            // selectedList is unchanged here and is written back together with the shortened
            // unselected list.
            saveToSp(tabId, selectedList, unselectedList);
        }
    }

    public static int countCatalogs(String tabId) {
        // Sums both sides, each taken from getData, so saved lists win over the default cut.
        return CollectionUtils.getListSize(getData(tabId, true))
            + CollectionUtils.getListSize(getData(tabId, false));
    }

    public static boolean hasChangeableCatalog(String tabId) {
        // Gathers both sides and returns true at the first non-null item that can change position.
        List<CatalogItem> selList = new ArrayList<>();

        List<CatalogItem> data = getData(tabId, true);
        selList.addAll(data);

        List<CatalogItem> unselData = getData(tabId, false);
        selList.addAll(unselData);

        if (CollectionUtils.isEmpty(selList)) {
            Logger.w(TAG, "hasCanChangedCatalog, there is no catalog");
            return false;
        }

        for (CatalogItem catalog : selList) {
            if (catalog != null && catalog.canChangePosition()) {
                return true;
            }
        }

        return false;
    }

    public static List<CatalogItem> loadCatalogsFromSp(String sp, boolean isSelected) {
        // The key is prefix plus tab id, so tab "t1" selected reads "cache_selected_keyt1". A
        // missing or empty value gives a new empty list.
        String json = SpUtils.getString(SP_NAME, buildCacheKey(sp, isSelected), null);
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return JsonUtil.listFromJson(json, CatalogItem.class);
    }

    public static void requestCatalogs(GetCatalogListEvent event,
            CancelableHolder<ResultCallback11<List<CatalogItem>>> holder, boolean useCache4CatalogList) {
        requestCatalogsFromNetwork(event, holder, useCache4CatalogList);
    }

    public static void handleCatalogListResp(String countryCode, String language, GetCatalogListEvent event,
            GetCatalogListResp result, CancelableHolder<ResultCallback11<List<CatalogItem>>> holder) {
        onNetworkComplete(countryCode, language, event, result, holder);
    }

    public static void requestCatalogsFromNetwork(GetCatalogListEvent event,
            final CancelableHolder<ResultCallback11<List<CatalogItem>>> holder, boolean useCache4CatalogList) {
        // Country and language are re-read at retry time, so onNetworkData records the context as
        // it stands at the retry.
        final String countryCode = CountryManager.getInstance().getCountryCode();
        final String language = SpUtils.getString("user_sp", "current_language_key");
        // Overwrites data-from on the reused event before resending it.
        event.setDataFrom(useCache4CatalogList ? 1001 : 1003);

        new GetCatalogListRequest(new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {

            @Override
            public void onError(GetCatalogListEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getShowData.onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);

                // A failed retry is final: null is delivered and no further request is made.
                removePending(event.getTabId(), holder);

                ResultCallback11<List<CatalogItem>> cb = holder.getObject();
                if (cb != null) {
                    cb.callback(null);
                }
            }

            @Override
            public void onComplete(GetCatalogListEvent event, GetCatalogListResp result) {
                handleCatalogListResp(countryCode, language, event, result, holder);
            }
        }).getCatalogListAsync(event);
    }

    public static void onNetworkComplete(String countryCode, String language, GetCatalogListEvent event,
            GetCatalogListResp result, final CancelableHolder<ResultCallback11<List<CatalogItem>>> holder){
        Logger.i(TAG, "getShowData.onComplete");
        // The entry is removed only if it still maps to this holder, so a newer request for the
        // same tab keeps its entry.
        removePending(event.getTabId(), holder);

        ResultCallback11<List<CatalogItem>> callback = holder.getObject();
        // With no callback left, the data is neither stored nor merged, because onNetworkData is
        // skipped.
        if (callback == null) {
            Logger.w(TAG, "getShowData.onComplete object is null");
            return;
        }

        List<CatalogItem> catalogList = CollectionUtils
            .getNonNullList(result.getCatalogList());
        if (CollectionUtils.isEmpty(catalogList)) {
            Logger.w(TAG, "getShowData.onComplete list is empty");
            // An empty server list delivers null and leaves the memory cache and preferences
            // untouched.
            callback.callback(null);
            return;
        }
        onNetworkData(countryCode, language, event.getTabId(), catalogList);

        // The merged data is read back through getVisibleCatalogs. This returns the saved selected
        // list if one exists, otherwise the default cut.
        List<CatalogItem> visibleCatalogs = getVisibleCatalogs(event.getTabId(), true);
        callback.callback(visibleCatalogs);
    }

    public static void onNetworkData(String countryCode, String language, String tabId,
        List<CatalogItem> newData) {
        if (StringUtils.isEmpty(tabId)) {
            Logger.w(TAG, "onNetworkCatalogList tabId is empty");
            return;
        }

        // Sorting happens in place on this list, which becomes the catalogCache entry.
        List<CatalogItem> catalogList = CollectionUtils.getNonNullList(newData);
        if (CollectionUtils.isEmpty(catalogList)) {
            Logger.w(TAG, "onNetworkCatalogList newData is empty");
            return;
        }

        // 按固定位排序
        Collections.sort(catalogList, new CatalogComparator());

        String i18nKey = LocaleUtils.getI18N();
        int accountType = HrRequestSdk.getCommonRequestConfig().getAccountType();
        // Same context check as in getShowData. The new context is then recorded, so the next
        // getShowData compares against this load.
        if (!StringUtils.isEqual(lastCountryCode, countryCode) || !StringUtils.isEqual(lastLanguage, language)
            || lastAccountType != accountType || !StringUtils.isEqual(lastI18nKey, i18nKey)) {
            catalogCache.clear();
        }
        lastCountryCode = countryCode;
        lastLanguage = language;
        lastI18nKey = i18nKey;
        lastAccountType = accountType;

        catalogCache.put(tabId, catalogList);
        List<CatalogItem> storedSelect = loadCatalogsFromSp(tabId, true);
        // Snapshot of the saved selected list, kept for classifying server items that match
        // neither saved list.
        lastSelectedCatalogs.clear();
        lastSelectedCatalogs.addAll(storedSelect);
        List<CatalogItem> storedUnselect = loadCatalogsFromSp(tabId, false);
        // Merging happens only when a saved selected list exists. On a first load, preferences
        // stay empty and reads use the default cut.
        if (CollectionUtils.isNotEmpty(storedSelect)) {

            // 如果下发数据有更新，则更新存储的标题
            copyCatalogNames(catalogList, storedSelect);
            // Refreshes names on the saved objects, which lastSelectedCatalogs shares with
            // storedSelect. The merged lists below hold the server objects themselves.
            copyCatalogNames(catalogList, storedUnselect);

            // Keeps the saved order but takes the server's objects. Saved ids the server no longer
            // sends are dropped.
            List<CatalogItem> newSelectedList = matchCatalogs(catalogList, storedSelect);
            List<CatalogItem> newUnselectedList = matchCatalogs(catalogList, storedUnselect);
            // Fewer matches than server items means some items are new. Example: 10 from the
            // server, 6 + 3 matched: the one left over is added.
            if (newSelectedList.size() + newUnselectedList.size() < catalogList.size()) {

                // 有专辑没有包括在store里面，新增的专辑
                for (int i = 0; i < catalogList.size(); i++) {
                    CatalogItem item = catalogList.get(i);
                    if (!newSelectedList.contains(item)
                        && !newUnselectedList.contains(item)) {
                        // 按之前选择的归类
                        if (lastSelectedCatalogs.contains(item)) {
                            newSelectedList.add(item);
                        } else {
                            newUnselectedList.add(item);
                        }
                    }
                }
            }

            List<CatalogItem> fixedList = new ArrayList<>();
            // Items with fixed 0 are always moved out of the unselected list.
            for (CatalogItem catalog : newUnselectedList) {
                if (catalog.getFixed() == 0) {
                    fixedList.add(catalog);
                }
            }

            // 固定位为0的目录，加到选择目录
            newSelectedList.addAll(fixedList);
            newUnselectedList.removeAll(fixedList);

            // 如果目录为空，拷贝所有做显示
            if (CollectionUtils.isEmpty(newSelectedList)) {
                // If nothing ends up selected, everything moves to the selected side and the
                // unselected side is emptied.
                newSelectedList.addAll(newUnselectedList);
                newUnselectedList.clear();
            }

            // Stable sort: items with equal fixed values keep their saved order, while smaller
            // fixed values move ahead.
            Collections.sort(newSelectedList, new CatalogComparator());
            if (CollectionUtils.isNotEmpty(newSelectedList)) {
                saveToSp(tabId, newSelectedList, newUnselectedList);
            }
        }
    }

    /**
     * For each target item, copies the name of every new-data item with the same id whose name
     * differs. The target is changed in place.
     */
    public static void copyCatalogNames(List<CatalogItem> newData, List<CatalogItem> target) {
        for (CatalogItem lineB : target) {
            for (int i = 0; i < newData.size(); i++) {
                CatalogItem lineA = newData.get(i);
                if (StringUtils.isEqual(lineA.getCatalogId(), lineB.getCatalogId())
                    && !StringUtils.isEqual(lineA.getCatalogName(), lineB.getCatalogName())) {
                    lineB.setCatalogName(lineA.getCatalogName());
                }
            }
        }
    }

    /**
     * Counts items whose getFixed() is 0. getVisibleCatalogs uses this as a lower bound for the
     * default selected size.
     */
    public static int countNonFixed(List<CatalogItem> catalogs) {
        int count = 0;
        for (CatalogItem catalog : catalogs) {
            if (catalog.getFixed() == 0) {
                count++;
            }
        }
        return count;
    }

    public static String buildCacheKey(String sp, boolean isSelected) {
        // Example: tab "t1" gives "cache_selected_keyt1" or "cache_unselected_keyt1".
        return (isSelected ? CACHE_SELECTED_KEY : CACHE_UNSELECTED_KEY) + sp;
    }

    /**
     * Walks cached in order and takes the first newData item with the same id. Unmatched cached
     * ids are skipped, and a duplicated cached id yields the newData item twice.
     */
    public static List<CatalogItem> matchCatalogs(List<CatalogItem> newData,
        List<CatalogItem> cached) {
        List<CatalogItem> result = new ArrayList<>();
        for (CatalogItem lineB : cached) {
            for (CatalogItem lineA : newData) {
                if (StringUtils.isEqual(lineB.getCatalogId(), lineA.getCatalogId())) {
                    result.add(lineA);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Both keys are overwritten, even when notSelectList is empty.
     */
    public static void saveToSp(String sp, List<CatalogItem> selectList, List<CatalogItem> notSelectList) {
        SpUtils.put(SP_NAME, buildCacheKey(sp, true), JsonUtil.toJson(selectList));
        SpUtils.put(SP_NAME, buildCacheKey(sp, false), JsonUtil.toJson(notSelectList));
    }

    private static void removePending(String tabId, Cancelable holder) {
        // Compares by identity, not equals, so only the holder that owns the entry can remove it.
        if (pendingRequests.get(tabId) == holder) {
            pendingRequests.remove(tabId);
        }
    }

    /**
     * Returns the live map field itself, so changes made by callers affect pending tracking.
     */
    public static Map getPendingRequests() {
        return pendingRequests;
    }
}
