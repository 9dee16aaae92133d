/*
 * Stores string key-value pairs in a separate map for each URL host, so one key can hold different
 * values under different hosts. Every read and write parses the URL's host and then works on
 * hostData while holding lock. Calls with an empty URL, an empty key, or a URL without a host are
 * rejected before the lock is taken. release empties the store for all hosts.
 */
package unnamed;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 默认的本地存储容器，根据host分组
 *
 */

public class HostDataStorage implements DataStorage {

    public static final String TAG = "DefaultStorage";

    /**
     * Guards every access to hostData in getData, setData and release.
     */
    public final Object lock = new Object();

    /**
     * 以host作为key存储不同域名下的数据
     * 键值对形式缓存数据
     */
    public Map<String, Map<String, String>> hostData = new HashMap<String, Map<String, String>>();

    /**
     * Rejects empty arguments, and also any URL that does not parse or has an empty host.
     */
    private boolean isValidArgs(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            HybLog.w(TAG, "url is empty");
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            HybLog.w(TAG, "key is empty");
            return false;
        }
        if (TextUtils.isEmpty(extractHost(url))) {
            HybLog.w(TAG, "groupId is empty");
            return false;
        }
        return true;
    }

    /**
     * 通过url获得host
     */
    public static String extractHost(String url) {
        // Returns null when the URL cannot be parsed, and the error is logged.
        String host = null;
        try {
            URL mUrl = new URL(url);
            host = mUrl.getHost();
        } catch (MalformedURLException e) {
            HybLog.e(TAG, "url invalid", e);
        }
        return host;
    }

    @Override
    public String getData(String url, String key) {
        if (!isValidArgs(url, key)) {
            return null;
        }
        synchronized (lock) {
            // 通过域名拿到这个域名对应的存储数据
            Map<String, String> map = hostData.get(extractHost(url));
            // An unknown host, or a known host without this key, both give null.
            if (map == null) {
                return null;
            }
            return map.get(key);
        }
    }

    public void release() {
        synchronized (lock) {
            hostData.clear();
        }
    }

    @Override
    public boolean setData(String url, String key, String value) {
        if (!isValidArgs(url, key)) {
            HybLog.w(TAG, "setData params invalid");
            return false;
        }
        synchronized (lock) {
            String host = extractHost(url);
            Map<String, String> map = hostData.get(host);
            // A host's inner map is created the first time a value is stored for that host.
            if (map == null) {
                map = new HashMap<String, String>();
            }
            map.put(key, value);
            hostData.put(host, map);
            return true;
        }
    }

}
