package unnamed;

import com.huawei.reader.common.download.HRDownloadListenerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one download listener proxy per book (album) and chapter, so that every listener of the same
 * chapter's download hears its events; a released proxy is replaced by a new one.
 */
public final class ListenerProxyManager {
    private static final ListenerProxyManager INSTANCE = new ListenerProxyManager();

    private final Map<String, HRDownloadListenerProxy> proxies = new HashMap<>();

    private ListenerProxyManager() {
    }

    public static ListenerProxyManager getInstance() {
        return INSTANCE;
    }

    /**
     * The chapter's proxy with the listener added to it; null when no listener is given.
     */
    public synchronized HRDownloadListenerProxy getListenerProxy(String bookId, String chapterId,
            DownloadStateListener listener) {
        if (listener == null) {
            return null;
        }
        String key = key(bookId, chapterId);
        HRDownloadListenerProxy proxy = proxies.get(key);
        if (proxy == null || !proxy.isActive()) {
            proxy = new HRDownloadListenerProxy();
            proxies.put(key, proxy);
        }
        proxy.addListener(listener);
        return proxy;
    }

    /**
     * Forgets the chapter's proxy once its download is removed.
     */
    public synchronized void cleanListenerProxy(String bookId, String chapterId) {
        proxies.remove(key(bookId, chapterId));
    }

    private static String key(String bookId, String chapterId) {
        return bookId + "_" + chapterId;
    }
}
