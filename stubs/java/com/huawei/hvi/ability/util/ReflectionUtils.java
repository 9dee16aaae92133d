// Stand-in for the HVI ability SDK class ReflectionUtils: reflection calls that log and answer
// null (or the type's default) instead of throwing.
package com.huawei.hvi.ability.util;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "getClass failed: " + className);
            return null;
        }
    }

    /** The first of the named classes that loads, or null. */
    public static Class<?> getClass(String className, String otherClassName) {
        Class<?> clazz = getClass(className);
        return clazz != null ? clazz : getClass(otherClassName);
    }

    public static boolean isSubClassOf(Class<?> clazz, Class<?> parent) {
        return clazz != null && parent != null && parent.isAssignableFrom(clazz);
    }

    public static <T> T newInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "newInstance failed: " + clazz.getName());
            return null;
        }
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null || name == null) {
            return null;
        }
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | RuntimeException e) {
            Log.w(TAG, "getMethod failed: " + name);
            return null;
        }
    }

    public static Method getMethod(String className, String name, Class<?>... parameterTypes) {
        return getMethod(getClass(className), name, parameterTypes);
    }

    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null || name == null) {
            return null;
        }
        try {
            return clazz.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException | RuntimeException e) {
            Log.w(TAG, "getDeclaredMethod failed: " + name);
            return null;
        }
    }

    public static Method getDeclaredMethod(String className, String name, Class<?>... parameterTypes) {
        return getDeclaredMethod(getClass(className), name, parameterTypes);
    }

    public static Field getDeclaredField(String className, String fieldName) {
        Class<?> clazz = getClass(className);
        if (clazz == null || fieldName == null) {
            return null;
        }
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException | RuntimeException e) {
            Log.w(TAG, "getDeclaredField failed: " + fieldName);
            return null;
        }
    }

    public static void setAccessible(AccessibleObject object, boolean flag) {
        if (object == null) {
            return;
        }
        try {
            object.setAccessible(flag);
        } catch (RuntimeException e) {
            Log.w(TAG, "setAccessible failed");
        }
    }

    public static boolean setField(Field field, Object target, Object value) {
        if (field == null) {
            return false;
        }
        try {
            field.set(target, value);
            return true;
        } catch (IllegalAccessException | RuntimeException e) {
            Log.w(TAG, "setField failed: " + field.getName());
            return false;
        }
    }

    /** Value of the named static or instance field, or null when absent or of another type. */
    public static <T> T getFieldValue(Class<?> clazz, String fieldName, Object target, Class<T> type) {
        if (clazz == null || fieldName == null || type == null) {
            return null;
        }
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(target instanceof Class ? null : target);
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            Log.w(TAG, "getFieldValue failed: " + fieldName);
            return null;
        }
    }

    public static Object invoke(Method method, Object target, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            Log.w(TAG, "invoke failed: " + method.getName());
            return null;
        }
    }

    /**
     * Calls a public method on a new instance (no-argument constructor) of the first of the named
     * classes that loads; null when the class, the instance or the method is missing.
     */
    public static Object invoke(String className, String otherClassName, String methodName, Class<?>[] parameterTypes,
            Object... args) {
        Class<?> clazz = getClass(className, otherClassName);
        Object target = newInstance(clazz);
        if (target == null) {
            return null;
        }
        return invoke(getMethod(clazz, methodName, parameterTypes), target, args);
    }

    public static boolean isVoidMethod(Method method) {
        return method != null && (method.getReturnType() == void.class || method.getReturnType() == Void.class);
    }

    /** The value a method of that return type gives by default: 0, false, or null. */
    public static Object getDefaultValue(Class<?> type) {
        if (type == null || !type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return 0d;
    }
}
