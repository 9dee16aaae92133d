/*
 * Keeps one JSON-serialized entry, holding a key, two ContentBean lists and its write time, in a
 * fixed file under the app cache directory. writeCache stamps the entry with the current time and
 * writes it to cacheFilePath. readTodayCache reads the same file and hands the two lists to the
 * callback only when the stored key matches and the timestamp falls on today. A matching read
 * deletes the file afterwards, whether the entry was fresh or stale, so an entry can be consumed
 * once.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;
import com.huawei.hvi.ability.util.AppContext;

/**
 * LightRead缓存
 *
 * 缓存内容仅当天有效，读取后即删除缓存文件
 */
public class LightReadCache {

    /**
     * Resolved once, at class initialization, from the application context, so the context must be
     * available before this class is first used.
     */
    public static final String cacheFilePath = FileUtils.getCanonicalPath(
        AppContext.getContext().getCacheDir()) + File.separator + "light_read_cache";

    public static class CacheEntry implements BookOpenSource {
        public String key;

        public List<ContentBean> firstList;

        public List<ContentBean> secondList;

        public long timestamp;

        public CacheEntry(String key, List<ContentBean> firstList, List<ContentBean> secondList, long timestamp) {
            this.key = key;
            this.firstList = firstList;
            this.secondList = secondList;
            this.timestamp = timestamp;
        }
    }

    /**
     * 读取当天的缓存
     * 关键字匹配时，读取后将缓存文件删除。
     *
     * @param key 关键字
     * @param callback 回调
     */
    public static void readTodayCache(@NonNull String key,
        @NonNull ResultCallback11<Triple3<String, List<ContentBean>, List<ContentBean>>> callback) {


        String path = cacheFilePath;

        String contentStr = FileDeleter.readFileToString(path);

        if (StringUtils3.isEmpty(contentStr)) {
            callback.callback(null);
            return;
        }

        CacheEntry cacheEntry = JsonUtils.fromJson(contentStr, CacheEntry.class);

        // Unparseable content is deleted right away, so the next read does not parse it again.
        if (cacheEntry == null) {
            FileDeleter.delete(path);
            callback.callback(null);
            return;
        }

        // A key mismatch returns before the delete below, leaving the stored entry for its own key
        // in place.
        if (!StringUtils3.isEqual(cacheEntry.key, key)) {
            callback.callback(null);
            return;
        }

        if (TimeUtils3.isToday(cacheEntry.timestamp)) {
            callback.callback(new Triple3<>(key, cacheEntry.firstList, cacheEntry.secondList));
        } else {
            callback.callback(null);
        }

        // 缓存一次之内有效
        FileDeleter.delete(path);
    }

    public static void writeCache(@NonNull String key,
        @NonNull List<ContentBean> firstList,
        @NonNull List<ContentBean> secondList) {

        CacheEntry cacheEntry = new CacheEntry(key, firstList, secondList, System.currentTimeMillis());

        String text = JsonUtils.toJson(cacheEntry);

        String path = cacheFilePath;

        FileDeleter.writeToLocalContent(text, path);
    }
}
