/*
 * Runs keyword searches against a remote search API, with an in-memory cache, through one shared
 * instance. search returns a cached list directly. On a miss it starts an asynchronous HTTP GET
 * and returns null, so the results arrive later through the cache and the listener. When the
 * response parses into a non-empty list, that list is stored under its keywords and each cached
 * item is passed to the listener's onLoadImage. mKeywords, mSearching and mChannel track the one
 * request in flight, and a new search cancels the previous request and the image loads of the
 * previous keywords.
 */
package com.huawei.search;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.HttpEventListener;
import com.torbedor.net.HttpRequest;
import com.torbedor.net.HttpSource;

/**
 * 全局搜索管理类
 *
 */
public class GlobalSearchManager {
    static final String SEARCH_TYPE_ALL = "all";
    static final String SEARCH_TYPE_BOOK = "book";
    static final String SEARCH_TYPE_BOOKLIST = "bkList";
    static final String SEARCH_TYPE_ACTIVITY = "activity";
    static final String URL_SEARCH_BOOK = URL.URL_BASE_PHP + "/zybook3/u/p/api.php?Act=searchMultiple";
    public static final String TAG = "GlobalSearchManager";
    /**
     * Created eagerly when the class loads. The private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static GlobalSearchManager mInstance = new GlobalSearchManager();
    SearchCacheMgr mCacheManager;
    String mKeywords;
    /**
     * Read in searchByAPI and cleared in the HTTP event callback. Being volatile, a write made on
     * one thread is seen by the others.
     */
    volatile boolean mSearching;
    /**
     * Holds the latest request. The callback compares its channel against this field, so events
     * from a replaced request do not clear mSearching.
     */
    HttpRequest mChannel;
    SeachManagerCallback mListenter;

    private GlobalSearchManager() {
        mCacheManager = new SearchCacheMgr();
    }

    /**
     * Called once for each result of a stored keyword list.
     */
    interface SeachManagerCallback {
        void onLoadImage(SearchResult result);
    }

    public static GlobalSearchManager getInstance() {
        return mInstance;
    }

    public void setSearchListener(SeachManagerCallback sl) {
        mListenter = sl;
    }

    /**
     * Synchronized so that overlapping calls do not interleave their updates of mKeywords and
     * mChannel. An expired list is still returned until the next putCacheItems purges it.
     */
    public synchronized IExpiredList search(String keywords, String type, int count) {
        IExpiredList<SearchResult> list = mCacheManager.getCacheItems(keywords);
        // 缓存中没有结果时请求搜索接口
        if (list == null) {
            searchByAPI(keywords, type, count);
        } else {
            return list;
        }
        return null;
    }

    /**
     * Looks across every cached item, not only those of the current keywords.
     */
    public SearchResult getSeachItemByIconUrl(String url) {
        return mCacheManager.getCacheItemByIconUrl(url);
    }

    /**
     * 请求搜索接口，结果存入缓存后加载图片
     */
    private void searchByAPI(String keywords, String type, int count) {

        // An empty keyword or type starts nothing, so search returns null.
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(type))
            return;

        // mKeywords is set before the request. The same keywords are not requested again while
        // that request is still in flight.
        if (mSearching && !TextUtils.isEmpty(mKeywords) && mKeywords.equals(keywords))
            return;

        // The previous keywords' image loads are cancelled before mKeywords moves on to the new
        // ones.
        if (!TextUtils.isEmpty(mKeywords)) {
            cancelLoadImages(mKeywords);
        }
        mKeywords = keywords;
        mSearching = true;

        // After this, the old request's events no longer match mChannel.
        if (mChannel != null) {
            mChannel.cancel();
        }

        mChannel = new HttpRequest();
        mChannel.setHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(HttpSource channel, int what, Object obj) {
                switch (what) {
                    // For event 5, obj is taken as the JSON text. A failed cast or parse is logged
                    // and nothing is cached.
                    case 5:
                        try {
                            String jsonResult = (String) obj;
                            IExpiredList<SearchResult> list = SearchUtil.parseResult(jsonResult);
                            // parseResult gives null for a nonzero code or a missing book object,
                            // and an empty list is not stored.
                            if (list != null && !list.isEmpty()) {
                                // 存数据入本地缓存
                                mCacheManager.putCacheItems(keywords, list);
                                excuteLoadImages(keywords);
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                        break;
                }
                // Event 1 only tells that the request started.
                if (what != 1 && channel == mChannel) {
                    // Any event from the current channel other than 1 ends the search, so the same
                    // keywords can be requested again.
                    mSearching = false;
                }
            }
        });
        String url = getSearchUrl(keywords, type, count);
        String finalUrl = URL.appendURLParam(url);
        mChannel.requestGet(finalUrl);
    }

    /**
     * Reads the list back from the cache. If a list was already stored for these keywords,
     * putCacheItems keeps that earlier list, and its items get the image loads.
     */
    final void excuteLoadImages(String keywords) {
        IExpiredList<SearchResult> list = mCacheManager.getCacheItems(keywords);

        if (list != null && !list.isEmpty()) {
            for (SearchResult result : list) {
                mListenter.onLoadImage(result);
            }
        }
    }

    private void cancelLoadImages(String keywords) {
        IExpiredList<SearchResult> list = mCacheManager.getCacheItems(keywords);

        if (list != null && !list.isEmpty()) {
            for (SearchResult result : list) {
                // Only results with an image container have a load to cancel.
                if (result.imageContainer == null)
                    continue;

                result.imageContainer.cancelRequest();
            }
        }
    }

    /**
     * 根据参数拼接搜索请求地址
     */
    private String getSearchUrl(String keywords, String type, int count) {
        StringBuilder sb = new StringBuilder();
        // Only the keywords are URL-encoded, and the request always asks for page 1. For example,
        // "a b", "book" and 10 give ...&keyWord=a%20b&type=book&pageSize=10&currentPage=1.
        sb.append(URL_SEARCH_BOOK).append("&keyWord=").append(Uri.encode(keywords)).append("&type=")
                .append(type).append("&pageSize=").append(count).append("&currentPage=1");
        return sb.toString();
    }
}
