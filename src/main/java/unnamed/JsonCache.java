/*
 * Holds one process-wide, thread-safe map from keys to JSONObject values and hands out copies on
 * read. getInstance creates the shared instance lazily. getCachedJson copies the top-level keys of
 * a cached entry into a new JSONObject, so callers that add or remove keys leave the cache
 * unchanged. getUserId reads the name from the UserInfoProvider service.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 一些内存中缓存的数据
 *
 */
public class JsonCache {
    /**
     * {@link #getInstance()}
     */
    public static volatile JsonCache INSTANCE = null;
    /**
     * 缓存的数据
     */
    public ConcurrentHashMap<String, JSONObject> cache;

    public JsonCache() {
        cache = new ConcurrentHashMap<>();
    }

    public static JsonCache getInstance() {
        if (INSTANCE == null) {
            // Double-checked locking; the volatile field stops other threads from seeing a
            // half-built instance.
            synchronized (JsonCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JsonCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @return 当前用户名，获取不到时返回空串
     */
    public String getUserId() {
        UserInfoProvider userInfoProvider = ServiceLoader.getService(UserInfoProvider.class);
        if (userInfoProvider != null) {
            return userInfoProvider.getName();
        }
        return "";
    }

    /**
     * 返回{@link #cache}中对应key的JSONObject副本，不存在时返回空对象
     */
    @NonNull
    public JSONObject getCachedJson(String key) {
        // A missing key gives a new empty object. The copy is shallow, so nested JSONObject or
        // JSONArray values stay shared with the cache.
        JSONObject originCachedJson = cache.get(key);
        JSONObject cachedJson = null;
        if (originCachedJson != null) {
            LinkedList<String> keysList = new LinkedList<>();
            Iterator<String> iterator = originCachedJson.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    keysList.add(iterator.next());
                }
            } else {
                return new JSONObject();
            }
            try {
                cachedJson = new JSONObject(originCachedJson, keysList.toArray(new String[0]));
            } catch (Exception e) {
                e.printStackTrace();
                // If the copy fails, the cached object itself is returned, so changes the caller
                // makes reach the cache.
                cachedJson = originCachedJson;
            }
        }
        return cachedJson == null ? new JSONObject() : cachedJson;
    }
}
