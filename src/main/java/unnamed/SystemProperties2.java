/*
 * Reads Android system properties by calling android.os.SystemProperties through reflection. Each
 * getter looks up the static method on every call and invokes it with a null target. It returns
 * the result only when it has the expected boxed type, and otherwise returns the caller's default.
 * The three-argument overloads read key6x when HonorCompat.isMagic6xOrHigher() is true and key
 * otherwise. They share one default and never try the other key.
 */
package unnamed;

import java.lang.reflect.Method;
import com.huawei.hvi.ability.util.ReflectionUtils;

/**
 * android.os.SystemProperties 反射类
 */
public class SystemProperties2 {

    /**
     * Get the value for the given key.
     *
     * @return if the key isn't found, return defaultValue
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Method method = ReflectionUtils.getMethod("android.os.SystemProperties", "getBoolean", new Class[]{String.class, Boolean.TYPE});
        // defaultValue is boxed into the argument array and passed on, so the property method
        // itself also returns it for an unset key.
        Object result = ReflectionUtils.invoke(method, null, key, defaultValue);
        // instanceof is false for null, so a null from invoke, for example after a failed lookup,
        // also falls back to defaultValue.
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return defaultValue;
    }

    /**
     * Get the value for the given key.
     *
     * @return if the key isn't found, return defaultValue
     */
    public static int getInt(String key, int defaultValue) {
        Method method = ReflectionUtils.getMethod("android.os.SystemProperties", "getInt", new Class[]{String.class, Integer.TYPE});
        Object result = ReflectionUtils.invoke(method, null, key, defaultValue);
        if (result instanceof Integer) {
            return (Integer) result;
        }
        return defaultValue;
    }

    /**
     * Get the String value for the given key.
     *
     * @return if the key isn't found, return defaultValue
     */
    public static String getString(String key, String defaultValue) {
        Method method = ReflectionUtils.getMethod("android.os.SystemProperties", "get", new Class[]{String.class, String.class});
        // defaultValue may be null here; a missing String result then returns null.
        Object result = ReflectionUtils.invoke(method, null, key, defaultValue);
        if (result instanceof String) {
            return (String) result;
        }
        return defaultValue;
    }

    /**
     * Example: on Magic 6.x or higher, getString("a", "b", "d") reads only "b"; if that gives no
     * String, the answer is "d", not the value of "a".
     */
    public static String getString(String key, String key6x, String defaultValue) {
        Method method = ReflectionUtils.getMethod("android.os.SystemProperties", "get", new Class[]{String.class, String.class});
        if (HonorCompat.isMagic6xOrHigher()) {
            Object result = ReflectionUtils.invoke(method, null, key6x, defaultValue);
            if (result instanceof String) {
                return (String) result;
            }
        } else {
            Object result = ReflectionUtils.invoke(method, null, key, defaultValue);
            if (result instanceof String) {
                return (String) result;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, String key6x, boolean defaultValue) {
        // This follows the same key choice as the String overload, with Boolean as the accepted
        // result type.
        Method method = ReflectionUtils.getMethod("android.os.SystemProperties", "getBoolean", new Class[]{String.class, Boolean.TYPE});
        if (HonorCompat.isMagic6xOrHigher()) {
            Object result = ReflectionUtils.invoke(method, null, key6x, defaultValue);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } else {
            Object result = ReflectionUtils.invoke(method, null, key, defaultValue);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        }
        return defaultValue;
    }

    public static int getInt(String key, String key6x, int defaultValue) {
        // This follows the same key choice as the String overload; only an Integer result is
        // returned, anything else gives defaultValue.
        Method method = ReflectionUtils.getMethod("android.os.SystemProperties", "getInt", new Class[]{String.class, Integer.TYPE});
        if (HonorCompat.isMagic6xOrHigher()) {
            Object result = ReflectionUtils.invoke(method, null, key6x, defaultValue);
            if (result instanceof Integer) {
                return (Integer) result;
            }
        } else {
            Object result = ReflectionUtils.invoke(method, null, key, defaultValue);
            if (result instanceof Integer) {
                return (Integer) result;
            }
        }
        return defaultValue;
    }
}
