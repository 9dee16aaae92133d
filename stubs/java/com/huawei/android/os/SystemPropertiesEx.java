// Stand-in for the EMUI framework class SystemPropertiesEx: reads android.os.SystemProperties (empty or the default when unset).
package com.huawei.android.os;

import java.lang.reflect.Method;

public final class SystemPropertiesEx {
    private SystemPropertiesEx() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            return value instanceof String ? (String) value : defaultValue;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return defaultValue;
        }
    }
}
