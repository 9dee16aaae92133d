/*
 * Holds a process-wide registry that maps a key built from album and chapter ids to a pending
 * download-state listener. Listeners are handed out only once: getListener removes the entry, so a
 * second lookup with the same key returns null until a listener is put again. The single instance
 * is created lazily through a holder class.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理中心的缓存类
 *
 */
public class DownloadListenerCache {
    public final ConcurrentHashMap<String, DownloadStateListener> listeners = new ConcurrentHashMap<String, DownloadStateListener>();

    public static DownloadListenerCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Set<String> getAllListenerKey() {
        // This is a live view of the concurrent map, so it reflects later puts and removals.
        return listeners.keySet();
    }

    public String getKey(AudioDownloadInfo audioDownInfo) {
        if (audioDownInfo == null) {
            AppLog2.w("User_DownloadListenerCache","getKey entity is null");
            return "";
        }
        // An album id alone gives "A1", both ids give "A1-C7", and a chapter id alone gives "-C7".
        // With neither id the key is empty.
        StringBuilder key = new StringBuilder();
        if (StringUtils4.isNotEmpty(audioDownInfo.getAlbumId())) {
            key.append(audioDownInfo.getAlbumId());
        }
        if (StringUtils4.isNotEmpty(audioDownInfo.getChapterId())) {
            key.append("-");
            key.append(audioDownInfo.getChapterId());
        }
        return key.toString();
    }

    public DownloadStateListener getListener(String key) {
        if (StringUtils4.isEmpty(key)) {
            AppLog2.w("User_DownloadListenerCache","key is null");
            return null;
        }
        AppLog2.i("User_DownloadListenerCache","getListener key = " + key);
        // Removing rather than reading the entry makes each registered listener retrievable only
        // once.
        return listeners.remove(key);
    }

    public void putListener(String key, DownloadStateListener hrDownloadListener) {
        if (StringUtils4.isEmpty(key) || hrDownloadListener == null) {
            AppLog2.w("User_DownloadListenerCache","key or hrDownloadListener is null");
            return;
        }
        AppLog2.i("User_DownloadListenerCache","putListener key = " + key);
        // A later put with the same key replaces the listener stored earlier.
        listeners.put(key, hrDownloadListener);
    }

    public static class InstanceHolder {
        public static final DownloadListenerCache INSTANCE = new DownloadListenerCache();
    }
}
