/*
 * Keeps search page data in memory in one shared instance: filter dimensions and recommended
 * columns fetched through ColumnFilter, plus a SearchQuery per tab tag. Filters are reused for up
 * to 30 minutes, and only while the country code and locale match those recorded when they were
 * stored. Recommended columns have no expiry and stay until released. Saving a query, or looking
 * one up once any query has been saved, also sets SearchContext's current query, so other search
 * result pages read the same one.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class SearchCacheManager {
    private static final String TAG = "Content_Search_SearchCacheManager";

    /**
     * 1000 ms * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long CACHE_TIMEOUT = 1000 * 60 * 30;

    public List<FilterDimension> filterDimensions;
    public List<Column> recommendColumns;
    public Map<String, SearchQuery> searchQueries;
    /**
     * Timestamp, country and locale recorded when filters were last stored; isCacheValid compares
     * the current values against them.
     */
    public long cacheTimestamp;
    public String countryCode;
    public String i18n;

    public SearchCacheManager() {
    }

    /**
     * Only a non-empty result replaces the cache, so an empty or null result keeps older columns.
     * The callback still receives the raw result, even when it is null.
     */
    private void handleRecommendResult(ResultCallback11<List<Column>> callback, List<Column> columns) {
        if (CollectionUtils.isNotEmpty(columns)) {
            recommendColumns = columns;
        }
        if (callback != null) {
            callback.callback(columns);
        }
    }

    /**
     * A non-empty result also stamps the country, locale and time, which starts the 30-minute
     * validity window.
     */
    private void handleFilterResult(ResultCallback11<List<FilterDimension>> callback, List<FilterDimension> dimensions) {
        if (CollectionUtils.isNotEmpty(dimensions)) {
            filterDimensions = dimensions;
            countryCode = CountryManager.getInstance().getCountryCode();
            i18n = LocaleUtils.getI18N();
            cacheTimestamp = System.currentTimeMillis();
        }
        if (callback != null) {
            callback.callback(dimensions);
        }
    }

    /**
     * Null pairs are skipped, and so is an item whose value ends in "00", which leaves that field
     * unset. Every other pair sets the field matching its dimension type, unknown types are
     * ignored, and a later pair of the same type overwrites an earlier one.
     */
    private SearchQuery buildSearchQuery(List<NonNullPair<FilterDimension, FilterItem>> pairs, String key) {
        SearchQuery searchQuery = new SearchQuery();
        searchQuery.setSearchKey(key);
        if (pairs == null) {
            return searchQuery;
        }
        for (NonNullPair<FilterDimension, FilterItem> pair : pairs) {
            if (pair == null) {
                continue;
            }
            FilterDimension dimension = pair.first;
            FilterItem item = pair.second;
            if (item.getItemValue().endsWith("00")) {
                continue;
            }
            if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.BOOK_TYPE.getValue())) {
                searchQuery.setBookType(item.getItemValue());
            } else if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.LANGUAGE.getValue())) {
                searchQuery.setI18n(item.getItemValue());
            } else if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.PAYMENT_TYPE.getValue())) {
                searchQuery.setPayType(item.getItemValue());
            } else if (StringUtils4.isEqual(dimension.getDimensionType(), FilterDimensionType.STATUS.getValue())) {
                searchQuery.setOverFlag(item.getItemValue());
            }
        }
        return searchQuery;
    }

    // 判断缓存时效是否有效
    private boolean isCacheValid() {
        String country = CountryManager.getInstance().getCountryCode();
        String i18n = LocaleUtils.getI18N();
        if (!StringUtils4.isEqual(countryCode, country) || !StringUtils4.isEqual(this.i18n, i18n)) {
            filterDimensions = null;
            cacheTimestamp = 0;
            AppLog2.i(TAG, "isCacheValid . country or i18n changed");
            return false;
        }
        return System.currentTimeMillis() - cacheTimestamp < CACHE_TIMEOUT;
    }

    /**
     * 获取 SearchCacheManager 实例
     */
    public static SearchCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取筛选项数据，内部会判断缓存时效
     */
    public Cancelable2 getSearchFilter(ResultCallback11<List<FilterDimension>> callback) {
        if (isCacheValid() && CollectionUtils.isNotEmpty(filterDimensions)) {
            if (callback != null) {
                callback.callback(filterDimensions);
            }
            return null;
        }
        return ColumnFilter.getFilters(data -> handleFilterResult(callback, data));
    }

    /**
     * 获取搜索页推荐频道
     */
    public Cancelable2 getRecommendColumn(ResultCallback11<List<Column>> callback) {
        if (CollectionUtils.isNotEmpty(recommendColumns)) {
            if (callback != null) {
                callback.callback(recommendColumns);
            }
            return null;
        }
        return ColumnFilter.getRecommendData(data -> handleRecommendResult(callback, data));
    }

    /**
     * 获取所有筛选条件，推荐频道数据（如果未获取到）
     */
    public void tryGetSearchCache() {
        getSearchFilter(null);
        getRecommendColumn(null);
    }

    /**
     * 释放推荐频道内存缓存
     */
    public void releaseRecommendColumn() {
        if (CollectionUtils.isNotEmpty(recommendColumns)) {
            recommendColumns = null;
        }
    }

    /**
     * 保存搜索筛选条件和搜索内容的一些信息，方便在多个搜索结果页中共享
     */
    public void saveSearchQuery(String key, List<NonNullPair<FilterDimension, FilterItem>> pairs,
        String searchKey) {
        // The map is created on first save. An existing entry for the same key is replaced, and
        // the new query takes the current experiment and becomes SearchContext's current query.
        if (searchQueries == null) {
            searchQueries = new HashMap<>();
        }
        SearchQuery searchQuery = buildSearchQuery(pairs, searchKey);
        SearchContext searchContext = SearchContext.getHelper();
        searchQuery.setExperiment(searchContext.getExperiment());
        searchContext.setSearchQuery(searchQuery);
        searchQueries.put(key, searchQuery);
    }

    /**
     * 获取搜索筛选和搜索内容的一些信息
     */
    public SearchQuery getSearchQuery(String key) {
        // An empty search key leaves the stored key and experiment unchanged.
        return updateAndGetSearchQuery(key, "");
    }

    /**
     * 根据关键字获取SearchQuery
     */
    public SearchQuery updateAndGetSearchQuery(String tabTag, String newSearchKey) {
        // Changes the stored query in place when newSearchKey is not empty. Returns null if
        // nothing was ever saved or the tag is unknown, and in the latter case SearchContext's
        // current query is also set to null.
        SearchQuery query = null;
        if (searchQueries != null) {
            query = searchQueries.get(tabTag);

            // newSearchKey 不为空时更新搜索词
            SearchContext searchContext = SearchContext.getHelper();

            if (query != null && StringUtils4.isNotEmpty(newSearchKey)) {
                query.setSearchKey(newSearchKey);
                query.setExperiment(searchContext.getExperiment());
            }

            // query有可能为null，此处赋为null，以防影响后续模块基于Holder的逻辑正确性。
            searchContext.setSearchQuery(query);
        }
        return query;
    }

    /**
     * 删除本地SearchQuery
     */
    public void removeSearchQuery(String tabTag) {
        // SearchContext is cleared whichever tab is removed.
        if (searchQueries == null) {
            AppLog2.w(TAG, "searchQueryData is null");
            return;
        }
        SearchContext.getHelper().clear();
        searchQueries.remove(tabTag);
    }

    /**
     * The instance is built on the first getInstance call, when this holder class is initialized.
     */
    public static class SingletonHolder {
        public static final SearchCacheManager INSTANCE = new SearchCacheManager();
    }
}
