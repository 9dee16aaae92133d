/*
 * Process-wide singleton that keeps the latest extension info per service tag in an LruCache
 * capped at 10 entries. getExtensionInfo returns all stored values joined into one string.
 */
package unnamed;

import android.util.LruCache;

import java.util.Collection;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;

public final class RemoteServiceExceptionManager {
    public static final String TAG = "RemoteServiceExceptionManager";

    public static final RemoteServiceExceptionManager INSTANCE = new RemoteServiceExceptionManager();

    /**
     * Keyed by serviceTag: a repeated tag replaces its old value, and once more than 10 tags are
     * stored the least recently used one is evicted.
     */
    public LruCache<String, String> extensionInfoCache = new LruCache(10);

    /**
     * 获取 RemoteServiceExceptionManager 对象
     *
     * @return RemoteServiceExceptionManager
     */
    public static RemoteServiceExceptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加关联数据
     *
     * @param serviceTag   模块名
     * @param extensionInfo 附加信息
     */
    public void addExtensionInfo(String serviceTag, String extensionInfo) {
        // An empty tag is dropped. Empty info is replaced by the tag plus the current time, so an
        // entry for that tag is still recorded.
        if (StringUtils4.isEmpty(serviceTag)) {
            Logger.w(TAG, "addExtensionInfo serviceTag is empty");
            return;
        }

        if (StringUtils4.isEmpty(extensionInfo)) {
            extensionInfo = serviceTag + ":"
                    + TimeUtils2.getCurrentTime("yyyy/MM/dd HH:mm:ss");
        }
        String message = "addExtensionInfo, serviceTag:" + serviceTag + "_extraInfo:" + extensionInfo;
        Logger.d(TAG, message);

        extensionInfoCache.put(serviceTag, extensionInfo);
    }

    /**
     * 获取扩展信息
     *
     * @return 扩展信息
     */
    public String getExtensionInfo() {
        // Works on a snapshot, so later puts do not affect the string built from it. The values
        // are printed in the cache's order, for example "[a, b]", and an empty cache gives "[]".
        Map<String, String> snapshot = extensionInfoCache.snapshot();
        Collection<String> values = snapshot != null ? snapshot.values() : null;
        String str = values != null ? values.toString() : "";
        Logger.d(TAG, "getExtensionInfo, extraInfo:" + str);
        return str;
    }
}
