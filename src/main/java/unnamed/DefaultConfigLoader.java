/*
 * Keeps one process-wide DefaultConfig parsed from a bundled JSON file; init loads it, and when
 * parsing gives null an empty DefaultConfig is stored instead. getDefaultConfig returns null until
 * init or loadDefaultConfig has run.
 */
package unnamed;

import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.hvi.ability.util.AppContext;

public class DefaultConfigLoader {
    /**
     * volatile, so a config assigned on one thread is visible to readers on other threads.
     */
    public static volatile DefaultConfig defaultConfig;

    public static DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * 模块初始化
     */
    public static void init() {
        loadDefaultConfig();
    }

    /**
     * 加载配置文件信息.
     */
    public static void loadDefaultConfig() {
        DefaultConfigLoader.defaultConfig = JsonUtils2.fromJson(FileUtils8.getJsonFromFile(AppContext.getContext(),
                "pensdk_default_config.json"), DefaultConfig.class);
        if (defaultConfig == null) {
            AppLog.e("PenSdk_DefaultConfigLoader", "DefaultConfig json content is empty!");
            defaultConfig = new DefaultConfig();
        }
    }
}
