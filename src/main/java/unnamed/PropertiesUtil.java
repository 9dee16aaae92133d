/*
 * Wraps a Properties table loaded from a stream. Lookups treat empty keys as absent, and writes
 * refuse empty keys or values.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    public static final String TAG = "PropertiesUtil";
    public final Properties properties = new Properties();

    public PropertiesUtil() {
    }

    /**
     * Load failures are logged, not thrown. FileNotFoundException must be caught first because it
     * is a subclass of IOException.
     */
    public PropertiesUtil(InputStream stream) {
        try {
            properties.load(stream);
        } catch (FileNotFoundException e) {
            AppLog.error(TAG, "File invalid!", e);
        } catch (IOException e) {
            AppLog.error(TAG, "IOException:", e);
        }
    }

    public void clear() {
        properties.clear();
    }

    public boolean containsKey(String key) {
        return StringUtils.isNotEmpty(key) && properties.containsKey(key);
    }

    public String getValue(String key) {
        // A missing or empty key gives an empty string.
        return containsKey(key) ? properties.getProperty(key) : "";
    }

    public void setValue(String key, String value) {
        // A null or empty key or value is logged and ignored, so an existing entry can't be
        // cleared this way.
        if (!(StringUtils.isEmpty(key) || StringUtils.isEmpty(value))) {
            properties.setProperty(key, value);
            return;
        }
        AppLog.warn(TAG, "setValue, params is empty, [key: " + key + " value: " + value + "]");
    }
}
