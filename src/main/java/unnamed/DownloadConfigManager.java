/*
 * Process-wide singleton that keeps per-key NetworkConfig overrides in a concurrent map, along
 * with a shared global config as fallback and one DownloadNotifyManager. putConfig registers an
 * override. getGlobalLoadConfig looks up a download key and falls back to the global config when
 * the key is not registered.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 下载Config管理类
 */
public class DownloadConfigManager {
    private static final String TAG = "ReaderCommon_download_DownloadHelper";

    public static final DownloadConfigManager INSTANCE = new DownloadConfigManager();

    public final Map<String, NetworkConfig> configMap = new ConcurrentHashMap<>();

    public final NetworkConfig globalConfig = NetworkConfig.newGlobalConfigBuilder().build();

    public final DownloadNotifyManager notifyManager = new DownloadNotifyManager();


    public static DownloadConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加自定义loadConfig.
     */
    public void putConfig(String key, NetworkConfig globalLoadConfig) {
        // Empty keys and null configs are dropped with a warning; a ConcurrentHashMap would reject
        // null values in any case.
        if (StringUtils.isEmpty(key) || globalLoadConfig == null) {
            Logger.w(TAG, "putConfig: key is null or globalLoadConfig is null");
            return;
        }
        configMap.put(key, globalLoadConfig);
    }

    @NonNull
    public static NetworkConfig getGlobalLoadConfig(String downloadKey) {
        NetworkConfig networkConfig = getInstance().configMap.get(downloadKey);
        // A key with no registered override yields the shared globalConfig, so callers need no
        // null check on the result.
        return networkConfig == null ? getInstance().globalConfig : networkConfig;
    }

    public static DownloadNotifyManager getNotifyManager() {
        return getInstance().notifyManager;
    }
}
