/*
 * Reads Android system properties by calling the static methods of android.os.SystemProperties
 * through reflection, returning the caller's default whenever the call does not yield a value of
 * the expected type.
 */
package unnamed;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {

    public static boolean getBoolean(String key, boolean defaultValue) {
        // The method is looked up again on every call; null is passed as the receiver because the
        // target is static.
        Method method = ReflectUtils2.getMethod("android.os.SystemProperties", "getBoolean", String.class, Boolean.TYPE);
        Object o = ReflectUtils2.invoke(method, null, key, defaultValue);// static，null
        // A null or differently typed result falls back to defaultValue.
        if (o instanceof Boolean) {
            return (boolean) o;
        } else {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        Method method = ReflectUtils2.getMethod("android.os.SystemProperties", "getInt", String.class, Integer.TYPE);
        Object o = ReflectUtils2.invoke(method, null, key, defaultValue);// static，null
        if (o instanceof Integer) {
            return (int) o;
        } else {
            return defaultValue;
        }
    }

    public static String getString(String key, String defaultValue) {
        Method method = ReflectUtils2.getMethod("android.os.SystemProperties", "get",
                String.class, String.class);
        Object o = ReflectUtils2.invoke(method, null, key, defaultValue);// static，null
        if (o instanceof String) {
            return (String) o;
        } else {
            return defaultValue;
        }
    }

}
