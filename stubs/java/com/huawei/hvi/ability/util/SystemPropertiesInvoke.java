// Stand-in for the HVI ability SDK class SystemPropertiesInvoke: reads android.os.SystemProperties
// through reflection, answering the default when it can't.
package com.huawei.hvi.ability.util;

import java.lang.reflect.Method;

public final class SystemPropertiesInvoke {
    private SystemPropertiesInvoke() {
    }

    public static String getString(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            return value instanceof String ? (String) value : defaultValue;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        return MathUtils.parseInt(getString(key, null), defaultValue);
    }
}
