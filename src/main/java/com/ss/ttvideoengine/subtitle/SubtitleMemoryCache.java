/*
 * Holds fetched subtitle results in memory and derives the cache key used by both this cache and
 * the disk cache. generateKey turns a subtitle request URL into "vid_" plus an MD5 of selected
 * query parameters, and memoizes the result per URL. get and put normalize their argument through
 * generateKey, so callers pass raw URLs. memoryCache returns one lazily created shared instance.
 */
package com.ss.ttvideoengine.subtitle;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.fetcher.SubInfoFetcher;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class SubtitleMemoryCache {
    public static final String TAG = "SubtitleMemoryCache";

    /**
     * Instance map despite its prefix; entries leave only through clear.
     */
    public final Map<String, MemoryCacheItem> sCacheMap = new ConcurrentHashMap<>();

    /**
     * Only these query parameters feed the key, appended in this list order, so other parameters
     * and their order in the URL do not change the key.
     */
    public static final List<String> TOB_SUBTITLE_KEYS = Arrays.asList(
            "Vid", "Action", "Version",
            "FileIds", "Languages", "Formats",
            "LanguageIds", "SubtitleIds", "Status",
            "Title", "Tag", "Offset", "PageSize", "Ssl");

    /**
     * Grows with every distinct parsed URL; the shown code never removes entries.
     */
    public static Map<String, String> sKeyMap = new ConcurrentHashMap<>();

    @NonNull
    public static String generateKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String key = sKeyMap.get(url);
        if (!TextUtils.isEmpty(key)) {
            return key;
        } else {
            HttpUrl httpUrl = HttpUrl.parse(url);
            // An unparseable URL is its own key and is not memoized.
            if (httpUrl == null) {
                return url;
            }

            StringBuilder builder = new StringBuilder();
            String vid = null;

            for (String k : TOB_SUBTITLE_KEYS) {
                String v = httpUrl.queryParameter(k);
                // Vid is kept out of the hashed text and becomes the prefix; if Vid is absent,
                // string concatenation yields the prefix "null".
                if (TextUtils.equals(k, "Vid")) {
                    vid = v;
                } else if (!TextUtils.isEmpty(v)) {
                    builder.append(k);
                    builder.append("=");
                    builder.append(v);
                    builder.append("&");
                }
            }

            // Example: "...?Vid=v1&Ssl=1&Formats=webvtt&X=y" builds "Formats=webvtt&Ssl=1&",
            // giving "v1_" plus the MD5 of that text.
            key = vid + "_" + TTVideoEngine.computeMD5(builder.toString());

            sKeyMap.put(url, key);

            return key;
        }
    }

    public static class MemoryCacheItem {
        @NonNull
        public final SubInfoFetcher.SubResult result;
        public final long time;

        public MemoryCacheItem(@NonNull SubInfoFetcher.SubResult result, long time) {
            this.result = result;
            this.time = time;
        }
    }

    public static SubtitleMemoryCache sInstance;


    public static SubtitleMemoryCache memoryCache() {
        if (sInstance == null) {
            synchronized (SubtitleMemoryCache.class) {
                if (sInstance == null) {
                    sInstance = new SubtitleMemoryCache();
                }
            }
        }

        return sInstance;
    }

    public void clear() {
        if (TTVideoEngineLog.d()) {
            TTVideoEngineLog.d(TAG, "clear");
        }

        sCacheMap.clear();
    }

    /**
     * Returns the stored item, or null on a miss.
     */
    public MemoryCacheItem get(String key) {
        key = generateKey(key);

        MemoryCacheItem item = sCacheMap.get(key);
        SubInfoFetcher.SubResult result = null;

        if (item != null) {
            result = item.result;
        }

        if (TTVideoEngineLog.d()) {
            TTVideoEngineLog.d(TAG, ("[subtitle][cache] get " + key + " " + item));
        }

        return item;
    }

    public void put(String key, MemoryCacheItem item) {
        key = generateKey(key);

        if (TTVideoEngineLog.d()) {
            TTVideoEngineLog.d(TAG, ("[subtitle][cache] put " + key + " " + item));
        }

        // ConcurrentHashMap rejects a null item with a NullPointerException; null or empty URLs
        // all share the key "".
        sCacheMap.put(key, item);
    }
}
