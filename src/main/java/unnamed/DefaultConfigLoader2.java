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

    public static DefaultConfig getDefaultConfig() {
        if (DefaultConfigLoader.getDefaultConfig() == null) {
            DefaultConfigLoader.load();
        }
        return DefaultConfigLoader.getDefaultConfig();
    }
}
