/*
 * Holds one shared instance with per-key network configurations, a fallback global configuration
 * and a download notify manager, all reached through static getters.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * tts客户端助手类
 *
 */

public class TtsClientHelper {
    public static final TtsClientHelper INSTANCE = new TtsClientHelper();

    /**
     * 按key保存的请求配置
     */
    public final Map<String, NetworkConfig> configsByKey = new ConcurrentHashMap<>();

    /**
     * Built once with the builder's defaults and returned for every key that has no config of its
     * own.
     */
    public final NetworkConfig globalLoadConfig = NetworkConfig.newGlobalConfigBuilder()
            .build();

    /**
     * 获取配置
     *
     * @param mKey 请求key
     * @return NetworkConfig，未设置时返回全局配置
     */
    @NonNull
    public static NetworkConfig getGlobalLoadConfig(String mKey) {
        // Falls back to the global config when no entry exists for the key, so the result is never
        // null.
        NetworkConfig globalLoadConfig = getInstance().configsByKey.get(mKey);
        return globalLoadConfig == null ? getInstance().globalLoadConfig : globalLoadConfig;
    }

    /**
     * 获取TtsClientHelper单例
     */
    public static TtsClientHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 获取DownloadNotifyManager
     */
    public static DownloadNotifyManager getNotifyManager() {
        return getInstance().notifyManager;
    }

    public final DownloadNotifyManager notifyManager = new DownloadNotifyManager();

    /**
     * 设置网络请求配置
     *
     * @param engineId String 服务ID
     * @param config   NetworkConfig
     */
    public void putConfig(String engineId, NetworkConfig config) {
        // Empty keys and null configs are rejected, because ConcurrentHashMap refuses null values.
        // A repeated key replaces the earlier config.
        if (StringUtils4.isEmpty(engineId) || config == null) {
            Logger.w("ReaderCommon_TTSClientHelper", "putConfig: key is null or globalLoadConfig is null");
            return;
        }

        this.configsByKey.put(engineId, config);

    }
}
