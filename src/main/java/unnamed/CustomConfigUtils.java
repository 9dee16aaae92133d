/*
 * Holds a process-wide key/value store in a static Properties object, reached through one shared
 * instance. Values are written with setConfigValue and read with getConfigValue or isContainsKey.
 * Each of these first checks that the store reference is not null.
 */
package unnamed;

import java.util.Map;
import java.util.Properties;

public class CustomConfigUtils {
    public static final String TAG = "CustomConfigUtils";
    public static final CustomConfigUtils instance = new CustomConfigUtils();
    public static Properties configs = new Properties();
    private boolean isInitialized() {
        return configs != null;
    }

    public static CustomConfigUtils getInstance() {
        return instance;
    }

    public void init(Map<String, String> localConfigs) {
    }

    /**
     * Returns null when the store is null or the key is absent. Otherwise the stored object is
     * turned into text with String.valueOf and logged.
     */
    public String getConfigValue(String key) {
        String ret = null;
        if (isInitialized() && configs.containsKey(key)) {
            ret = String.valueOf(configs.get(key));
            AppLog2.debug3(TAG,"CustomConfigUtils getConfigValue key: "
                    + key + ", value: " + ret);
        }

        return ret;
    }

    public boolean isContainsKey(String key) {
        return isInitialized() && configs.containsKey(key);
    }

    public void setConfigValue(String key, String value) {
        // Writes only when both key and value pass the non-empty check. The log line below runs
        // either way and prints the whole store.
        if (isInitialized() && StringUtils4.isNotEmpty(key) && StringUtils4.isNotEmpty(value)) {
            configs.put(key, value);
        }
        AppLog2.debug3(TAG,"CustomConfigUtils setConfigValue localConfigs: " + configs);
    }
}
