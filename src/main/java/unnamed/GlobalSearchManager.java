/*
 * Serves keyword search results from an in-memory CacheManager and fetches them over http when
 * they are missing. search returns cached results at once, or returns null and starts an
 * asynchronous request. That request's parsed list is stored under the keyword, and then each item
 * is passed to the ImageLoadListener. currentKeyword, searching and httpTask track the single
 * request in flight. A new keyword cancels the previous request and the image loads of the
 * previous keyword's cached results.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

// 搜索管理器
public class GlobalSearchManager {
    public static final String TAG = "GlobalSearchManager";
    public CacheManager cache = new CacheManager();
    public static GlobalSearchManager instance = new GlobalSearchManager();
    public CachedHttpRequest httpTask;
    public ImageLoadListener listener;
    public String currentKeyword;
    public volatile boolean searching;

    public interface ImageLoadListener {
        void onLoadImage(BookItemInfo item);
    }

    public static GlobalSearchManager getInstance() {
        return instance;
    }

    public BookItemInfo getSeachItemByIconUrl(String url) {
        return cache.getCacheItemByIconUrl(url);
    }

    /**
     * A null return means a fetch may have started. The results arrive later through the listener
     * or through the cache on a later call.
     */
    public synchronized ExpirableList<BookItemInfo> search(String keyword, String startPage, int pageSize) {
        ExpirableList<BookItemInfo> data = cache.getCacheItems(keyword);
        if (data == null)
            startSearch(keyword, startPage, pageSize);
        return data;
    }

    public void setSearchListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    private void startSearch(final String keyword, String startPage, int pageSize) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(startPage))
            return;
        // A search for the keyword already requested is not sent again while it is in flight.
        if (searching && !TextUtils.isEmpty(currentKeyword) && currentKeyword.equals(keyword))
            return;

        // The image requests cancelled here belong to the items cached under the previous keyword.
        if (!TextUtils.isEmpty(currentKeyword))
            cancelImageRequests(currentKeyword);
        currentKeyword = keyword;
        searching = true;

        if (httpTask != null)
            httpTask.cancel();

        httpTask = new CachedHttpRequest();
        httpTask.setOnHttpEventListener(new HttpEventListener() {
            // The iHttpTask == httpTask check stops a replaced task from clearing the current
            // task's searching flag. A replaced task that completes still caches its results under
            // its own captured keyword.
            @Override
            public void onHttpEvent(BaseHttpRequest iHttpTask, int event, Object object) {
                // Event 10 only brings the response headers.
                if (event != 10 && iHttpTask == httpTask)
                    searching = false;
                // 5 为数据获取完成事件
                if (event == 5) {
                    try {
                        ExpirableList<BookItemInfo> booklist = SearchUtil2.parseResult((String) object);
                        // A null or empty parse result is not cached, so the next search for this
                        // keyword sends a new request.
                        if (booklist == null || booklist.isEmpty()) {
                            return;
                        }
                        cache.putCacheItems(keyword, booklist);
                        notifyListener(keyword);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }

            }
        });

        String url = buildSearchUrl(keyword, startPage, pageSize);
        url = URL.appendURLParam(url);
        httpTask.getUrlString(url);
    }

    private String buildSearchUrl(String keyword, String startPage, int pageSize) {
        // startPage is sent as the type parameter, and currentPage is always 1. Uri.encode escapes
        // the keyword.
        return URL.URL_BASE_PHP + "/zybook3/u/p/api.php?Act=searchMultiple&keyWord=" + Uri.encode(keyword) + "&type=" + startPage + "&pageSize=" + pageSize + "&currentPage=" + 1;
    }

    private void cancelImageRequests(String keyword) {
        List<BookItemInfo> infos = cache.getCacheItems(keyword);
        if (infos == null || infos.isEmpty()) {
            return;
        }
        for (BookItemInfo info : infos) {
            ImageContainer imageContainer = info.imageContainer;
            if (imageContainer == null)
                continue;
            imageContainer.cancelRequest();
        }
    }

    /**
     * Reads back the list just stored and calls the listener once per item, in list order.
     */
    private void notifyListener(String keyword) {
        List<BookItemInfo> infos = cache.getCacheItems(keyword);
        if (infos == null || infos.isEmpty()) {
            return;
        }
        for (BookItemInfo info : infos) {
            listener.onLoadImage(info);
        }
    }
}
