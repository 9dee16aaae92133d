/*
 * Keeps search results in memory in two concurrent maps: result lists by keyword, and single
 * results by id for lookup by icon URL. Storing a list first purges the expired keyword entries,
 * then indexes each item by its id. The id map is never purged, so items outlive the keyword list
 * they came from.
 */
package com.huawei.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 搜索结果内存缓存 keywords->result
 *
 */
public class SearchCacheMgr {
    private ConcurrentHashMap<String, IExpiredList> mSearchResultMap;
    private ConcurrentHashMap<String, SearchResult> mBookMap;

    public SearchCacheMgr() {

        mSearchResultMap = new ConcurrentHashMap<String, IExpiredList>();
        mBookMap = new ConcurrentHashMap<String, SearchResult>();
    }

    public void putCacheItems(String keywords, IExpiredList itemList) {
        // A null key cannot go into a ConcurrentHashMap, so such a list is dropped.
        if (keywords == null)
            return;

        exprieLoop();
        // The first list stored for a keyword is kept until it expires. Later lists for the same
        // keyword do not replace it, but their items still enter mBookMap.
        if (!mSearchResultMap.containsKey(keywords)) {
            mSearchResultMap.put(keywords, itemList);
        }

        for (SearchResult result : (IExpiredList<SearchResult>) itemList) {
            // Keyed by the id as text, for example id 42 becomes "42". A result with a duplicate
            // id replaces the earlier one.
            mBookMap.put(String.valueOf(result.id), result);
        }
    }

    public IExpiredList getCacheItems(String keywords) {
        return mSearchResultMap.get(keywords);
    }

    /**
     * Linear scan that returns the first match in the map's iteration order. Results with an empty
     * icon URL never match.
     */
    public SearchResult getCacheItemByIconUrl(String url) {
        for (Map.Entry<String, SearchResult> entry : mBookMap.entrySet()) {
            SearchResult result = entry.getValue();
            if (result != null && !TextUtils.isEmpty(result.iconUrl) && result.iconUrl.equals(url))
                return result;
        }
        return null;
    }

    /**
     * Collects the expired keys first and removes them after the scan ends.
     */
    private void exprieLoop() {
        Collection<String> markList = new ArrayList<String>();
        for (Map.Entry<String, IExpiredList> entry : mSearchResultMap.entrySet()) {
            IExpiredList list = entry.getValue();
            if (list.isExpired()) {
                markList.add(entry.getKey());
            }
        }

        for (String keywords : markList) {
            mSearchResultMap.remove(keywords);
        }
    }
}
