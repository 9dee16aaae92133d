package unnamed;

import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.reader.http.config.DefaultConfigLoader;

/**
 * The reader's default server configuration (hwread_default_config.json), loaded on first use
 * by the request config's DefaultConfigLoader.
 */
public final class DefaultConfigLoader2 {
    private DefaultConfigLoader2() {
    }

    /**
     * Loads the default configuration now (the listen SDK does this while it starts).
     */
    public static void load() {
        DefaultConfigLoader.load();
    }

    public static DefaultConfig getDefaultConfig() {
        if (DefaultConfigLoader.getDefaultConfig() == null) {
            DefaultConfigLoader.load();
        }
        return DefaultConfigLoader.getDefaultConfig();
    }
}
