/*
 * Keeps, per tab id, the catalog list last received from the server in memory, and the user's
 * split of it into selected and unselected catalogs saved as JSON through SpUtils. getShowData is
 * the main entry: it answers from memory when it can, or requests the list, and onNetworkData
 * reconciles a new list with the saved split before the selected part is delivered. Reads go to
 * the saved split first and fall back to cutting the in-memory list. The in-memory cache is tied
 * to the country code, language, I18N value and account type it was filled under. All state is
 * static and shared by every caller.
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
import com.huawei.reader.utils.base.CollectionUtils;

public class CatalogListUtils2 {

    

    /**
     * Server catalog list per tab id, sorted ascending by fixed value in onNetworkData; cleared
     * for all tabs at once when the request context changes.
     */
    public static Map<String, List<CatalogItem>> catalogCache;

    /**
     * Holds the saved selected list read during the latest onNetworkData, for whichever tab that
     * was; used to place catalogs new to the saved split.
     */
    public static List<CatalogItem> selectedCache;

    /**
     * Holds the in-flight getShowData request per tab id; a newer call for the same tab cancels
     * and replaces the older one.
     */
    public static Map<String, Cancelable2> pendingRequests;


    /**
     * Country code the catalog cache was filled under. Together with the language, I18N and
     * account type fields below, it decides when catalogCache must be cleared.
     */
    public static String cachedCountryCode;

    public static String cachedLanguage;

    public static String cachedI18N;

    public static int cachedAccountType;

    static {
        catalogCache = new HashMap<>();
        selectedCache = new ArrayList<>();
        pendingRequests = new HashMap<>();
    }

    /**
     * getCatalogCount
     *
     * @param tabId tabId
     * @return Total number
     */
    public static int getCatalogCount(String tabId) {
        // Adds the sizes of the selected and unselected parts as getData resolves them, saved
        // lists first. The total can be nonzero even when nothing is cached in memory.
        return CollectionUtils.getListSize(getData(tabId, true))
                + CollectionUtils.getListSize(getData(tabId, false));
    }

    /**
     * Returns the cached list itself, not a copy, so changing it changes the cache; a missing or
     * empty entry yields a fresh empty list.
     */
    public static List<CatalogItem> getCacheCatalogList(String tabId) {
        List<CatalogItem> cacheCatalogList = catalogCache.get(tabId);
        if (CollectionUtils.isEmpty(cacheCatalogList)) {
            return new ArrayList<>();
        }
        return cacheCatalogList;
    }

    public static List<CatalogItem> getCachedCatalogPart(String tabId, boolean isSelected) {
        List<CatalogItem> cacheCatalogList = catalogCache.get(tabId);
        // Nothing is returned without an in-memory list for the tab, even when a split is saved.
        if (!CollectionUtils.isNotEmpty(cacheCatalogList)) {
            return new ArrayList<>();
        }
        List<CatalogItem> cacheSelected = readSavedCatalogs(tabId, true);
        List<CatalogItem> cacheUnselected = readSavedCatalogs(tabId, false);
        // Once either saved list has items, the requested saved side is returned as is, even if
        // that side is empty.
        if (CollectionUtils.isNotEmpty(cacheSelected) || CollectionUtils.isNotEmpty(cacheUnselected)) {
            return isSelected ? cacheSelected: cacheUnselected;
        }

        int unaddNum = countUnfixedCatalogs(cacheCatalogList);
        // With no saved split, the first max(unfixed count, 8) items, capped at the list size,
        // count as selected. Example: 12 items with 3 unfixed gives min(12, max(3, 8)) = 8
        // selected and 4 unselected. With 5 items, all 5 are selected and none unselected.
        int selectedNum = Math.min(cacheCatalogList.size(), Math.max(unaddNum, 8));
        // Both parts are copied, so callers can change them without touching catalogCache.
        return isSelected ? new ArrayList<>(cacheCatalogList.subList(0, selectedNum))
                : cacheCatalogList.size() > selectedNum
                ? new ArrayList<>(cacheCatalogList.subList(selectedNum, cacheCatalogList.size()))
                : new ArrayList<>();
    }

    /**
     * Plain request with no caching or retry. The returned holder lets the caller cancel it. Each
     * result goes through the holder's callback only if that callback is still non-null: the
     * server list, never null, on success, or null on error.
     */
    public static Cancelable2 getCatalogList(@NonNull String tabId, ResultCallback11<List<CatalogItem>> callback) {
        CancelableHolder holder = new CancelableHolder(callback);
        GetCatalogListEvent event = new GetCatalogListEvent();
        event.setTabId(tabId);
        GetCatalogListRequest request = new GetCatalogListRequest(new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
            @Override
            public void onComplete(GetCatalogListEvent requestEvent, GetCatalogListResp resp) {
                ResultCallback11 catalogCallback = (ResultCallback11) holder.getObject();
                if (catalogCallback != null) {
                    catalogCallback.callback(CollectionUtils.getNonNullList(resp.getCatalogList()));
                }
            }

            @Override
            public void onError(GetCatalogListEvent requestEvent, String errorCode, String errorMsg) {
                AppLog2.error5("Content_CatalogListUtils", "getCatalogList error, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                ResultCallback11 catalogCallback = (ResultCallback11) holder.getObject();
                if (catalogCallback != null) {
                    catalogCallback.callback((List<CatalogItem>) null);
                }
            }
        });
        request.getCatalogListAsync(event);
        return holder;
    }


    @NonNull
    public static List<CatalogItem> getData(String tabId, boolean isSelected) {
        // Saved side first. When it is empty, getCachedCatalogPart decides, and it still answers
        // empty if the other saved side has items or nothing is cached.
        List<CatalogItem> savedCatalogList = readSavedCatalogs(tabId, isSelected);
        if (CollectionUtils.isNotEmpty(savedCatalogList)) {
            return savedCatalogList;
        }
        return getCachedCatalogPart(tabId, isSelected);
    }

    public static void getShowData(String tabId, ResultCallback11<List<CatalogItem>> callback) {
        // Same as the three-argument form with useCache false.
        getShowData(tabId, callback, false);
    }


    /**
     * Delivers a tab's selected catalogs to callback, either at once from memory or after a
     * request. The first request uses dataFrom 1001 when useCache is true and 1003 otherwise. A
     * failed or expired answer triggers at most one retry, and that retry never retries again.
     */
    public static void getShowData(String tabId, ResultCallback11<List<CatalogItem>> callback, boolean useCache) {
        AppLog2.info3("Content_CatalogListUtils", "getShowData start...useCache4CatalogList : " + useCache);
        if (!StringUtils4.isEmpty(tabId) && callback != null) {
            String countryCode = CountryManager.getInstance().getCountryCode();
            String i18n = LocaleUtils.getI18N();
            String language = SpUtils.getString("user_sp", "current_language_key");
            int accountType = HrRequestSdk.getCommonRequestConfig().getAccountType();
            // A context change invalidates every tab, so the memory check below can't hand out
            // catalogs fetched for another country, language, locale or account.
            if (!StringUtils4.isEqual(cachedCountryCode, countryCode) || !StringUtils4.isEqual(cachedLanguage, language) || cachedAccountType != accountType || !StringUtils4.isEqual(cachedI18N, i18n)) {
                catalogCache.clear();
            }

            List<CatalogItem> cachedSelected = getCachedCatalogPart(tabId, true);
            if (CollectionUtils.isNotEmpty(cachedSelected)) {
                // On a hit, callback runs at once on the calling thread and no request is sent.
                callback.callback(cachedSelected);
                AppLog2.info3("Content_CatalogListUtils", "getShowData use cache");
            } else {
                // Only one request per tab stays live: the previous holder is cancelled before the
                // new one is registered.
                Cancelable2 pendingRequest = (Cancelable2) pendingRequests.remove(tabId);
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                }

                CancelableHolder holder = new CancelableHolder(callback);
                pendingRequests.put(tabId, holder);
                GetCatalogListEvent event = new GetCatalogListEvent();
                event.setTabId(tabId);
                event.setAudioLanguage(language);
                event.setDataFrom(useCache ? 1001 : 1003);
                event.setNeedCache(true);
                RequestHelper2.request(event, new CatalogListTask(),new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
                    @Override
                    public void onError(GetCatalogListEvent requestEvent, String errorCode, String errorMsg) {
                        AppLog2.error5("Content_CatalogListUtils", "getShowData.onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                        // When offline with cache allowed, the saved selected list is delivered
                        // instead of retrying; it is an empty list if nothing was saved.
                        if (useCache && !NetworkChangeMonitor.isNetworkConn()) {
                            removePending(tabId, holder);
                            ResultCallback11 catalogCallback = (ResultCallback11) holder.getObject();
                            if (catalogCallback != null) {
                                catalogCallback.callback(CatalogListUtils2.getSavedCatalogs(tabId, true));
                            }
                            AppLog2.warn3("Content_CatalogListUtils", "getShowData no network, use sp data");
                        } else {
                            // Any other failure retries once with the opposite useCache value; if
                            // that retry also fails, the callback receives null.
                            retryCatalogRequest(requestEvent, holder, !useCache);
                        }

                    }

                    @Override
                    public void onComplete(GetCatalogListEvent requestEvent, GetCatalogListResp resp) {
                        // A cached answer older than 86400000 ms (24 hours) is fetched again with
                        // useCache false rather than used.
                        if (useCache && resp.getCachedTime() + 86400000L < System.currentTimeMillis()) {
                            retryCatalogRequest(requestEvent, holder, false);
                            AppLog2.info3("Content_CatalogListUtils", "getShowData, data from cache expired.");
                        } else {
                            // Uses the country code and language read when getShowData started,
                            // not values read at completion.
                            dispatchCatalogResponse(countryCode, language, requestEvent, resp, holder);
                        }
                    }
                });
            }
        } else {
            AppLog2.warn3("Content_CatalogListUtils", "getShowData tabId is empty or callback is null");
        }
    }

    public static List getSavedCatalogs(String tabId, boolean isSelected) {
        return readSavedCatalogs(tabId, isSelected);
    }

    public static void retryCatalogRequest(GetCatalogListEvent event, CancelableHolder holder, boolean useCache) {
        requestCatalogList(event, holder, useCache);
    }

    public static void dispatchCatalogResponse(String countryCode, String language, GetCatalogListEvent event, GetCatalogListResp resp, CancelableHolder holder) {
        handleCatalogResponse(countryCode, language, event, resp, holder);
    }

    /**
     * Finishes a request. The pending entry is dropped only if it still belongs to this holder. An
     * empty server list is reported as null. Otherwise the list is stored through onNetworkData,
     * then the selected part is sent, which is the saved split when one exists.
     */
    public static void handleCatalogResponse(String countryCode, String language, GetCatalogListEvent event, GetCatalogListResp resp, CancelableHolder<ResultCallback11<List<CatalogItem>>> holder) {
        AppLog2.info3("Content_CatalogListUtils", "getShowData.onComplete");
        removePending(event.getTabId(), holder);
        ResultCallback11 catalogCallback = (ResultCallback11) holder.getObject();
        if (catalogCallback == null) {
            AppLog2.warn3("Content_CatalogListUtils", "getShowData.onComplete object is null");
        } else {
            List catalogList = CollectionUtils.getNonNullList(resp.getCatalogList());
            if (CollectionUtils.isEmpty(catalogList)) {
                AppLog2.warn3("Content_CatalogListUtils", "getShowData.onComplete list is empty");
                catalogCallback.callback((List) null);
            } else {
                // Must run before getCachedCatalogPart, so the selected part reflects the new list
                // and any rewritten saved split.
                onNetworkData(countryCode, language, event.getTabId(), catalogList);
                List<CatalogItem> selectedList = getCachedCatalogPart(event.getTabId(), true);
                catalogCallback.callback(selectedList);
            }

        }
    }

    /**
     * Retry path. It reads country code and language again at this point and changes only
     * dataFrom, so the tab id, audio language and cache flag from the original event are kept.
     * Unlike the first attempt, it doesn't check cache age and reports null on failure.
     */
    public static void requestCatalogList(GetCatalogListEvent event, CancelableHolder<ResultCallback11<List<CatalogItem>>> holder, boolean useCache) {
        String countryCode = CountryManager.getInstance().getCountryCode();
        String language = SpUtils.getString("user_sp", "current_language_key");
        event.setDataFrom(useCache ? 1001 : 1003);
        RequestHelper2.request(event, new CatalogListTask(), new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
            @Override
            public void onError(GetCatalogListEvent requestEvent, String errorCode, String errorMsg) {
                AppLog2.error5("Content_CatalogListUtils", "getShowData.onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                removePending(requestEvent.getTabId(), holder);
                ResultCallback11 catalogCallback = (ResultCallback11) holder.getObject();
                if (catalogCallback != null) {
                    catalogCallback.callback((List<CatalogItem>) null);
                }

            }

            @Override
            public void onComplete(GetCatalogListEvent requestEvent, GetCatalogListResp resp) {
                CatalogListUtils2.dispatchCatalogResponse(countryCode, language, requestEvent, resp, holder);
            }
        });
    }

    public static List<CatalogItem> readSavedCatalogs(String tabId, boolean isSelected) {
        // A missing key or empty text gives a fresh empty list; otherwise the JSON array is parsed
        // into CatalogItem objects.
        String text = SpUtils.getString("recommended-data", buildCacheKey(tabId, isSelected), null);
        if (StringUtils4.isEmpty(text)) {
            return new ArrayList<>();
        }

        return JsonUtil2.listFromJson(text, CatalogItem.class);
    }

    /**
     * Updates saved items in place: each saved item whose id appears in newItems takes that item's
     * name when the names differ. If ids are duplicated, the last matching new item wins.
     */
    public static void mergeCatalogNames(List<CatalogItem> newItems, List<CatalogItem> savedItems) {
        for( CatalogItem savedItem : savedItems) {
            for(int index = 0; index < newItems.size(); ++index) {
                CatalogItem newItem = newItems.get(index);
                if (StringUtils4.isEqual(newItem.getCatalogId(), savedItem.getCatalogId()) && !StringUtils4.isEqual(newItem.getCatalogName(), savedItem.getCatalogName())) {
                    savedItem.setCatalogName(newItem.getCatalogName());
                }
            }
        }

    }

    /**
     * True when at least one non-null catalog in either part can change position; false when there
     * are no catalogs at all.
     */
    public static boolean hasChangeableCatalog(String tabId) {
        List<CatalogItem> catalogItems = new ArrayList<>();
        catalogItems.addAll(getData(tabId, true));
        catalogItems.addAll(getData(tabId, false));
        if (CollectionUtils.isEmpty(catalogItems)) {
            AppLog2.warn3("Content_CatalogListUtils", "hasCanChangedCatalog, there is no catalog");
            return false;
        }

        for (CatalogItem catalogItem : catalogItems) {
            if (catalogItem != null && catalogItem.canChangePosition()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tab id is appended with no separator, so tab 42 uses the keys cache_selected_key42 and
     * cache_unselected_key42.
     */
    public static String buildCacheKey(String tabId, boolean isSelected) {
        return (isSelected ? "cache_selected_key" : "cache_unselected_key") + tabId;
    }

    /**
     * Returns the cached item for each saved id, in saved order, so the result carries current
     * server data. Saved ids the server no longer sends are dropped, and a saved id that appears
     * twice adds its cached item twice.
     */
    public static List<CatalogItem> matchCatalogs(List<CatalogItem> cachedCatalogs, List<CatalogItem> savedCatalogs) {
        List<CatalogItem> matched = new ArrayList<>();
        for (CatalogItem saved : savedCatalogs) {
            for (CatalogItem cached : cachedCatalogs) {
                if (StringUtils4.isEqual(saved.getCatalogId(), cached.getCatalogId())) {
                    matched.add(cached);
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * Counts items whose fixed value is 0; getCachedCatalogPart uses this count to size the
     * default selected part.
     */
    public static int countUnfixedCatalogs(List<CatalogItem> list) {
        int count = 0;
        for (CatalogItem item : list) {
            if (item.getFixed() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes from the selected list first and stops there if found. When an item is removed, both
     * lists are saved together.
     */
    public static void delete(String tabId, String catalogId) {
        // 从已选列表删除
        List<CatalogItem> selectedList = getCachedCatalogPart(tabId, true);
        // Both parts come from getCachedCatalogPart, so nothing is deleted unless catalogCache
        // holds the tab.
        if (ListUtils2.removeIf(selectedList,
                catalogItem -> catalogItem != null && StringUtils4.isEqual(catalogItem.getCatalogId(), catalogId))) {
            // The unselected part is read again unchanged so that both keys are written. When no
            // split was saved yet, this first save stores the computed default split.
            saveToSp(tabId, selectedList, getCachedCatalogPart(tabId, false));
            return;
        }

        // 从未选列表删除
        List<CatalogItem> unselectedList = getCachedCatalogPart(tabId, false);
        if (ListUtils2.removeIf(unselectedList,
                catalogItem -> catalogItem != null && StringUtils4.isEqual(catalogItem.getCatalogId(), catalogId))) {
            // selectedList is unchanged here but is written again alongside the shortened
            // unselected list.
            saveToSp(tabId, selectedList, unselectedList);
        }
    }



    /**
     * Removes the entry only if it is still this holder, so an older request that finishes late
     * can't unregister a newer one for the same tab.
     */
    private static void removePending(String tabId, Cancelable2 holder) {
        if (pendingRequests.get(tabId) == holder) {
            pendingRequests.remove(tabId);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map getPendingRequests() {
        return pendingRequests;
    }
    /**
     * Caches a fresh server list for a tab. When the user already has a saved selected list, it
     * also rebuilds both saved lists around the new list. An empty tab id or empty list changes
     * nothing.
     */
    public static void onNetworkData(String countryCode, String lang, String tab, List<CatalogItem> items) {
        if (StringUtils4.isEmpty(tab)) {
            AppLog2.warn3("Content_CatalogListUtils", "onNetworkCatalogList tabId is empty");
        } else {
            List<CatalogItem> catalogItems = CollectionUtils.getNonNullList(items);
            if (CollectionUtils.isEmpty(catalogItems)) {
                AppLog2.warn3("Content_CatalogListUtils", "onNetworkCatalogList newData is empty");
            } else {
                // Sorted ascending by fixed value before caching, so the default split takes the
                // lowest fixed values as selected.
                Collections.sort(catalogItems, new CatalogListUtils2.CatalogFixedComparator());
                String i18n = LocaleUtils.getI18N();
                int accountType = HrRequestSdk.getCommonRequestConfig().getAccountType();
                // Same context check as getShowData; afterwards the current context is recorded so
                // later calls compare against it.
                if (!StringUtils4.isEqual(cachedCountryCode, countryCode) || !StringUtils4.isEqual(cachedLanguage, lang) || cachedAccountType != accountType || !StringUtils4.isEqual(cachedI18N, i18n)) {
                    catalogCache.clear();
                }

                cachedCountryCode = countryCode;
                cachedLanguage = lang;
                cachedI18N = i18n;
                cachedAccountType = accountType;
                catalogCache.put(tab, catalogItems);
                List<CatalogItem> cacheSelected = readSavedCatalogs(tab, true);
                selectedCache.clear();
                selectedCache.addAll(cacheSelected);
                List<CatalogItem> cacheUnselected = readSavedCatalogs(tab, false);
                // Without a saved selected list, only the cache changes: the default split is
                // computed on each read and nothing is saved.
                if (CollectionUtils.isNotEmpty(cacheSelected)) {
                    // Names in the saved lists are refreshed to the server's, including entries
                    // also held in selectedCache.
                    mergeCatalogNames(catalogItems, cacheSelected);
                    mergeCatalogNames(catalogItems, cacheUnselected);
                    List<CatalogItem> matchSelected = matchCatalogs(catalogItems, cacheSelected);
                    List<CatalogItem> matchUnselected = matchCatalogs(catalogItems, cacheUnselected);
                    // Server items found in neither matched list are new to the saved split and
                    // must be placed. The indexOf and contains checks below rely on CatalogItem
                    // equality.
                    if (matchSelected.size() + matchUnselected.size() < catalogItems.size()) {
                        // Place catalogs that are not in the saved lists yet
                        for (int i = 0; i < catalogItems.size(); i++) {
                            CatalogItem catalogItem = catalogItems.get(i);
                            if (matchSelected.indexOf(catalogItem) < 0 && matchUnselected.indexOf(catalogItem) < 0) {
                                // A new item goes to the selected side only if selectedCache holds
                                // an equal item; otherwise it is appended to the unselected side.
                                if (selectedCache.contains(catalogItem)) {
                                    matchSelected.add(catalogItem);
                                } else {
                                    matchUnselected.add(catalogItem);
                                }
                            }
                        }
                    }

                    // Catalogs that are not fixed move to the selected list
                    List<CatalogItem> unfixedItems = new ArrayList<>();
                    // Items with fixed value 0 can't stay unselected; they move to the end of the
                    // selected list. Example: saved selected [A, B], saved unselected [C], server
                    // [A, B, C, D] with C fixed 0 and D fixed 1 gives selected [A, B, C] and
                    // unselected [D].
                    for (CatalogItem cacheItem : matchUnselected) {
                        if (cacheItem.getFixed() == 0) {
                            unfixedItems.add(cacheItem);
                        }
                    }

                    matchSelected.addAll(unfixedItems);
                    matchUnselected.removeAll(unfixedItems);
                    // If the selected side is still empty, everything moves to it, so a saved
                    // split never has an empty selected side while catalogs exist.
                    if (CollectionUtils.isEmpty(matchSelected)) {
                        matchSelected.addAll(matchUnselected);
                        matchUnselected.clear();
                    }

                    // Collections.sort is stable, so items with equal fixed values keep their
                    // saved order.
                    Collections.sort(matchSelected, new CatalogListUtils2.CatalogFixedComparator());
                    if (CollectionUtils.isNotEmpty(matchSelected)) {
                        // Nothing is saved when both lists are empty.
                        saveToSp(tab, matchSelected, matchUnselected);
                    }
                }

            }
        }
    }
    /**
     * Overwrites both saved lists for the tab as JSON, so callers always pass the full pair.
     */
    public static void saveToSp(String tabId, List<CatalogItem> selectedList, List<CatalogItem> unselectedList) {
        SpUtils.put("recommended-data", buildCacheKey(tabId, true), JsonUtil2.toJson(selectedList));
        SpUtils.put("recommended-data", buildCacheKey(tabId, false), JsonUtil2.toJson(unselectedList));
    }


    public static boolean needShowCatalogEdit(String tabId) {
        AppLog2.info3("Content_CatalogListUtils", "needShowCatalogEdit unadded number is : "
                + CollectionUtils.getListSize(getData(tabId, false)));
        // Edit is offered when there are more than 3 catalogs or any unselected one, and at least
        // one catalog can change position. Example: 3 selected with none unselected gives false.
        return (getCatalogCount(tabId) > 3 || CollectionUtils.isNotEmpty(getData(tabId, false)))
                && hasChangeableCatalog(tabId);

    }

    public static boolean needHideCatalogSubTab(String tabId) {
        // Hides the sub tab bar when there are zero or one catalogs in total.
        return getCatalogCount(tabId) <= 1;
    }

    /**
     * Orders catalogs by fixed value ascending, so 0 comes before 1.
     */
    public static class CatalogFixedComparator implements Serializable, Comparator<CatalogItem> {
        public static final long serialVersionUID = 3813135178718444508L;

        @Override
        public int compare(CatalogItem first, CatalogItem second) {
            return first.getFixed() - second.getFixed();
        }
    }
}
