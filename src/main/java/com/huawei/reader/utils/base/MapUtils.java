/*
 * Reads a value of one expected type from a Map<String, Object> keyed by string. Each getter
 * returns the stored value only when it is an instance of the requested wrapper type. Otherwise it
 * returns the caller's default, or null for strings, so a mismatched type never reaches a cast.
 */
package com.huawei.reader.utils.base;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.Map;

/**
 * 从map中按指定类型取值，类型不符时返回默认值，避免类型转换异常导致crash
 *
 */

public class MapUtils {
    /**
     * 从map中获取string类型value，如果是其他类型将返回null
     *
     * @param key    key
     * @param map    map
     * @return 返回值
     */
    public static String getStringTypeFromMap(String key, Map<String, Object> map) {
        if (map == null) {
            Logger.w("ReaderUtils_Base_MapUtils", "getBooleanTypeFromMap input map is null");
            return null;
        }
        String ret = null;
        // A key that is present but mapped to null fails the instanceof test below, so it gives
        // null just like an absent key.
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            if (obj instanceof String) {
                ret = (String) obj;
            }
        }
        return ret;
    }

    /**
     * 从map中获取整型value，如果是其他类型，将返回入参默认值
     *
     * @param key    key
     * @param map    map
     * @param defVal 默认值
     * @return 返回值
     */
    public static int getIntTypeFromMap(String key, Map<String, Object> map, int defVal) {
        // A null map returns the default rather than throwing.
        if (map == null) {
            Logger.w("ReaderUtils_Base_MapUtils", "getIntTypeFromMap input map is null");
            return defVal;
        }
        int ret = defVal;
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            // Only a boxed Integer matches: a Long 5 or a Double 5.0 stored under the key yields
            // defVal, not 5.
            if (obj instanceof Integer) {
                ret = (int) obj;
            }
        }
        return ret;
    }

    /**
     * 从map中获取long类型value，如果是其他类型，将返回入参默认值
     *
     * @param key    key
     * @param map    map
     * @param defVal 默认值
     * @return 返回值
     */
    public static long getLongTypeFromMap(String key, Map<String, Object> map, long defVal) {
        if (map == null) {
            Logger.w("ReaderUtils_Base_MapUtils", "getLongTypeFromMap input map is null");
            return defVal;
        }
        long ret = defVal;
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            // There is no widening here either: an Integer 7 stored under the key fails instanceof
            // Long and returns defVal.
            if (obj instanceof Long) {
                ret = (long) obj;
            }
        }
        return ret;
    }

    /**
     * 从map中获取boolean类型value，如果是其他类型，将返回入参默认值
     *
     * @param key    key
     * @param map    map
     * @param defVal 默认值
     * @return 返回值
     */
    public static boolean getBooleanTypeFromMap(String key, Map<String, Object> map, boolean defVal) {
        if (map == null) {
            Logger.w("ReaderUtils_Base_MapUtils", "getBooleanTypeFromMap input map is null");
            return defVal;
        }
        boolean ret = defVal;
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            // A string such as "true" is not a Boolean, so it returns defVal.
            if (obj instanceof Boolean) {
                ret = (boolean) obj;
            }
        }
        return ret;
    }
}
