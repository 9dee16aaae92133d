/*
 * Reads typed values out of a String-to-Object map. Each getter accepts the stored value only when
 * it is an instance of the exact boxed type asked for. Otherwise it falls back to the caller's
 * default, or to null for strings. A null map is logged as a warning and gives the same fallback.
 */
package unnamed;

import java.util.Map;

public class MapUtils {

    /**
     * No numeric widening or parsing is done. A key holding the Long 5L, or the String "5",
     * returns defaultValue.
     */
    public static int getIntTypeFromMap(String key, Map<String, Object> map, int defaultValue) {
        if (map == null) {
            AppLog.warn3("ReaderUtils_Base_MapUtils", "getIntTypeFromMap input map is null");
            return defaultValue;
        } else {
            // A key that maps to null passes containsKey but fails instanceof, so the default is
            // kept.
            if (map.containsKey(key)) {
                Object value = map.get(key);
                if (value instanceof Integer) {
                    defaultValue = (Integer)value;
                }
            }

            return defaultValue;
        }
    }

    /**
     * The mirror case also falls back: an Integer 5 stored under the key is not a Long, so
     * defaultValue is returned.
     */
    public static long getLongTypeFromMap(String key, Map<String, Object> map, long defaultValue) {
        if (map == null) {
            AppLog.warn3("ReaderUtils_Base_MapUtils", "getLongTypeFromMap input map is null");
            return defaultValue;
        } else {
            if (map.containsKey(key)) {
                Object value = map.get(key);
                if (value instanceof Long) {
                    defaultValue = (Long)value;
                }
            }

            return defaultValue;
        }
    }

    /**
     * Returns null when the map is null, the key is absent or the value is not a String. Other
     * types are not converted with toString.
     */
    public static String getStringTypeFromMap(String key, Map<String, Object> map) {
        if (map == null) {
            AppLog.warn3("ReaderUtils_Base_MapUtils", "getStringTypeFromMap input map is null");
            return null;
        } else {
            String result = null;
            if (map.containsKey(key)) {
                Object value = map.get(key);
                if (value instanceof String) {
                    result = (String)value;
                }
            }

            return result;
        }
    }

    /**
     * Only a Boolean counts, so a stored String "true" still yields defaultValue.
     */
    public static boolean getBooleanTypeFromMap(String key, Map<String, Object> map, boolean defaultValue) {
        if (map == null) {
            AppLog.warn3("ReaderUtils_Base_MapUtils", "getBooleanTypeFromMap input map is null");
            return defaultValue;
        } else {
            if (map.containsKey(key)) {
                Object value = map.get(key);
                if (value instanceof Boolean) {
                    defaultValue = (Boolean)value;
                }
            }

            return defaultValue;
        }
    }
}
