package com.huawei.appgallery.base.os;

import com.huawei.appgallery.base.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 提供{@link android.os.SystemProperties}的功能
 */
public class HwSystemProperties {

    /**
     * Null when android.os.SystemProperties cannot be loaded; every getter then returns its
     * default.
     */
    public static Class<?> classSystemProperties;

    static {
        try {
            classSystemProperties = ReflectionHelper.loadClass("android.os.SystemProperties");
        } catch (ClassNotFoundException ignored) {
            classSystemProperties = null;
        }
    }

    /**
     * Looks up methodName(String, parameterTypeClass) on each call; for primitive parameter types,
     * reflection unboxes the boxed defaultValue. Only the listed exceptions fall back to
     * defaultValue, and other runtime exceptions propagate. The cast is unchecked, so T must match
     * the method's return type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue,
                             String methodName, Class<?> parameterTypeClass) {
        if (classSystemProperties == null) {
            return defaultValue;
        }

        try {
            Method method = ReflectionHelper.loadMethod(classSystemProperties,
                    methodName, String.class, parameterTypeClass);
            return (T) ReflectionHelper.invokeMethod(method, null, key, defaultValue);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
            return defaultValue;
        }
    }

    /**
     * 查询系统属性的值，如果不存在则返回默认值
     * @param key            系统属性键
     * @param defaultValue   属性值不存在时的默认值
     * @return 系统属性值或默认值
     * @see android.os.SystemProperties#get(String, String)
     */
    public static String get(String key, String defaultValue) {
        return get(key, defaultValue, "get", String.class);
    }

    /**
     * 获取一个布尔型的系统属性
     * @param key          属性键
     * @param defaultValue 默认值
     * @return 参见{@link android.os.SystemProperties#getBoolean(String, boolean)}
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        // Boolean.TYPE is the primitive boolean class, needed to match getBoolean(String,
        // boolean); getInt and getLong use Integer.TYPE and Long.TYPE the same way.
        return get(key, defaultValue, "getBoolean", Boolean.TYPE);
    }

    /**
     * 获取根据键获取系统属性值，并返回一个整型数。
     * @param key          属性键
     * @param defaultValue 默认值
     * @return 参见{@link android.os.SystemProperties#getInt(String, int)}
     */
    public static int getInt(String key, int defaultValue) {
        return get(key, defaultValue, "getInt", Integer.TYPE);
    }

    /**
     * 获取根据键获取系统属性值，并返回一个长整型数。
     * @param key          属性键
     * @param defaultValue 默认值
     * @return 参见{@link android.os.SystemProperties#getLong(String, long)}
     */
    public static long getLong(String key, long defaultValue) {
        return get(key, defaultValue, "getLong", Long.TYPE);
    }

}
