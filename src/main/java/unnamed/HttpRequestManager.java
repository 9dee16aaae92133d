/*
 * Deduplicates GET requests by url. The first request for a url is placed on a priority queue that
 * is handed to a RequestDispatcher started in the constructor, while later requests for the same
 * url only join a per-url waiting list. When the queued request fires its listener, every request
 * waiting on that url gets the same result and its listener reference is cleared. All reads and
 * writes of the waiting map are synchronized on the map itself.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestManager {
    /**
     * Created lazily by getInstance; each construction starts its own dispatcher.
     */
    public static HttpRequestManager instance;

    /**
     * Keyed by url; the head of each list is the one request that was put on the queue, and the
     * key exists only until that request reports or is cancelled.
     */
    public final Map<String, LinkedList<HttpCache>> pendingRequests = new HashMap<>();

    public final PriorityBlockingQueue<HttpCache> requestQueue = new PriorityBlockingQueue<>();
    /**
     * Numbers start at 1 because incrementAndGet runs before the first value is read, and stay
     * distinct across threads.
     */
    public final AtomicInteger sequence = new AtomicInteger();

    /**
     * Removes the whole group for the given url and cancels only its head, the queued request;
     * because the key is gone, a later event from that request finds no list and notifies no one.
     */
    public final void cancel(String path) {
        synchronized (pendingRequests) {
            LinkedList<HttpCache> httpCaches = pendingRequests.remove(path);
            if (httpCaches != null) {
                HttpCache cache = httpCaches.getFirst();
                httpCaches.clear();

                // 中止正在执行的任务
                cache.cancel();
            }
        }
    }

    /**
     * Each request gets its own listener, but it looks up waiters by the finishing request's url,
     * so one event serves every duplicate.
     */
    private ContentEventListener createListener() {
        return new ContentEventListener() {
            @Override
            public void onHttpEvent(HttpCache cache, ResultFormat resultFormat,
                                    Object data, UiHttpEventListener.DataSource2 source2) {
                    synchronized (pendingRequests) {
                        // Removing instead of reading means the result is delivered once per
                        // group; a second event for the same url finds nothing.
                        LinkedList<HttpCache> httpCaches = pendingRequests.remove(cache.url);
                        if (httpCaches != null) {
                            // Every request enqueued for the url is notified with the shared result.
                            for (HttpCache httpCache : httpCaches) {
                                UiHttpEventListener uiHttpEventListener = httpCache.getSource();
                                if (uiHttpEventListener != null) {
                                    // 通知请求成功或失败
                                    uiHttpEventListener.onUIHttpEvent(httpCache.cachePath, httpCache.url, resultFormat, data, source2);
                                }
                                // 释放监听引用
                                httpCache.setSource(null);
                            }
                            httpCaches.clear();
                        }
                    }
                }
        };
    }

    /**
     * For example, two gets for url A: the first creates the list [c1] and queues c1; the second
     * appends c2 without queuing it, so c1's event notifies c1 and then c2.
     */
    private void enqueue(HttpCache cache) {
        // Listener and sequence are set before taking the lock, so the request is complete before
        // another thread can see it.
        cache.setListener(createListener());
        cache.setSequence(nextSequence());
        synchronized (pendingRequests) {
            if (pendingRequests.containsKey(cache.url)) {
                LinkedList<HttpCache> httpCaches = pendingRequests.get(cache.url);
                if(httpCaches == null) {
                    httpCaches = new LinkedList<>();
                }
                httpCaches.add(cache);
                pendingRequests.put(cache.url, httpCaches);
            } else {
                LinkedList<HttpCache> httpCaches = new LinkedList<>();
                httpCaches.add(cache);
                pendingRequests.put(cache.url, httpCaches);
                // 将请求加入调度队列
                requestQueue.add(cache);
            }
        }
    }

    public final void get(String url, String path, boolean cache, boolean saveCache,
                    ResultFormat resultFormat, UiHttpEventListener source) {
        // 缓存路径总是取自缓存路径提供者，忽略传入的 path
        String cachePath = CachePathProvider.getInstance().getCachePath();
        // The path passed to the constructor comes from the provider, not from the caller's path
        // argument.
        HttpCache cnt = new HttpCache(url, cachePath, cache, saveCache, resultFormat);
        cnt.setSource(source);
        enqueue(cnt);
    }

    /**
     * Turns both cache flags on; the path argument is again not used.
     */
    public final void get(String url, String path, ResultFormat resultFormat, UiHttpEventListener source) {
        get(url, CachePathProvider.getInstance().getCachePath(), true, true, resultFormat, source);
    }

    private int nextSequence(){
        return sequence.incrementAndGet();
    }

    public HttpRequestManager() {
        // Start a dispatcher thread that continuously process requests.
        RequestDispatcher mCacheDispatcher = new RequestDispatcher(requestQueue);
        mCacheDispatcher.start();
    }

    /**
     * Checks for null, then locks on the class and checks again, so concurrent first callers build
     * one instance.
     */
    public static HttpRequestManager getInstance(){
        if (instance == null) {
            synchronized(HttpRequestManager.class) {
                if (instance != null) {
                    return instance;
                }

                instance = new HttpRequestManager();
            }
        }

        return instance;

    }
}
