/*
 * Single shared front over FileCacheManager's file cache: it clears the whole cache, checks
 * whether a key has a file on disk, and builds cache keys for InnerEvent requests.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import java.io.File;

public final class CacheHelper {
    public static final CacheHelper INSTANCE = new CacheHelper();

    /**
     * getInstance 方法定义
     *
     * @return CacheHelper
     */
    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 清空缓存 方法定义
     */
    public void clearCache() {
        FileCacheManager.getInstance().getFileCache().clear();
    }

    /**
     * 是否存在本地缓存
     *
     * @param cacheKey String
     * @return boolean
     */
    public boolean getCacheData(String cacheKey) {

        File cacheFile = FileCacheManager.getInstance().getFileCache().get(cacheKey);

        // A key counts as cached only if the cache returns a file and that file still exists on
        // disk.
        return cacheFile != null && cacheFile.exists();
    }

    /**
     * 生成缓存key
     *
     * @param event InnerEvent
     * @return String
     */
    public String getCacheKey(InnerEvent event) {
        if (event == null) {
            return null;
        }
        // The key joins the event's JSON form, its interface name, "/" and the full locale, so one
        // request under two locales gets two entries; a null event gives a null key.
        return JsonUtils2.toJson(event) + event.getInterfaceName() + "/" + LocaleUtils.getWholeI18N();
    }

}
