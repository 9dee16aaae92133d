// Stand-in for the HVI ability SDK class ClassUtils: class hierarchy checks.
package com.huawei.hvi.ability.util;

public final class ClassUtils {
    private ClassUtils() {
    }

    public static boolean isSubClassOf(Class<?> clazz, Class<?> parent) {
        return clazz != null && parent != null && parent.isAssignableFrom(clazz);
    }

    /** Whether the named class can be loaded. */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
