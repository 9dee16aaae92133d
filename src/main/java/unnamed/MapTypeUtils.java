/*
 * Typed lookups in a String-to-Object map. Each getter returns the stored value only when the map
 * is non-null, holds the key, and the value has the wanted runtime type. Otherwise it returns the
 * default (null for strings), and it logs a warning only when the map is null.
 */
package unnamed;

import java.util.Map;

public class MapTypeUtils {
    private static final String TAG = "PenSdk_MapUtils";

    /**
     * 从map中获取指定int类型的值
     *
     * @param standardMap map数据
     * @param key         字段key
     * @param defaultValue 默认值
     * @return 指定字段的数据,没有则取默认值
     */
    public static int getIntFromMap(String key, Map<String, Object> standardMap, int defaultValue) {
        if (standardMap == null) {
            AppLog.w(TAG, "getIntTypeFromMap input map is null");
            return defaultValue;
        }
        int value = defaultValue;
        if (standardMap.containsKey(key)) {
            Object object = standardMap.get(key);
            // The type check is exact: a Long or Short stored under the key gives defaultValue, so
            // {count: 5L} returns the default, not 5.
            if (object instanceof Integer) {
                value = (int) object;
            }
        }
        return value;
    }

    /**
     * 从map中获取指定Boolean类型的值
     *
     * @param standardMap  map数据
     * @param key          字段key
     * @param defaultValue 默认值
     * @return 指定字段的数据,没有则取默认值
     */
    public static boolean getBooleanFromMap(String key, Map<String, Object> standardMap, boolean defaultValue) {
        if (standardMap == null) {
            AppLog.w(TAG, "getBooleanTypeFromMap input map is null");
            return defaultValue;
        }
        boolean value = defaultValue;
        if (standardMap.containsKey(key)) {
            Object object = standardMap.get(key);
            // A string such as "true" is not a Boolean, so it also yields the default.
            if (object instanceof Boolean) {
                value = (boolean) object;
            }
        }
        return value;
    }

    /**
     * 从map中获取指定String类型的值
     *
     * @param standardMap map数据
     * @param key         字段key
     * @return 指定字段的数据,没有则为null
     */
    public static String getStringFromMap(String key, Map<String, Object> standardMap) {
        if (standardMap == null) {
            AppLog.w(TAG, "getStringTypeFromMap input map is null");
            return null;
        }
        String value = null;
        if (standardMap.containsKey(key)) {
            Object object = standardMap.get(key);
            // A key that maps to null or to a non-String value gives null, the same as an absent
            // key.
            if (object instanceof String) {
                value = (String) object;
            }
        }
        return value;
    }
}
