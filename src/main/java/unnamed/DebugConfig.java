package unnamed;

import com.huawei.reader.utils.system.BuildTypeConfig;

/**
 * Debug settings of the build (whether debug logs show): BuildTypeConfig, which getInstance hands
 * out.
 */
public final class DebugConfig {
    private DebugConfig() {
    }

    public static BuildTypeConfig getInstance() {
        return BuildTypeConfig.getInstance();
    }
}
