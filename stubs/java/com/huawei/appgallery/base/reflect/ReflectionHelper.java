// Stand-in for the AppGallery base SDK class ReflectionHelper: plain Java reflection (classes, fields, methods made accessible).
package com.huawei.appgallery.base.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        if (className == null) {
            throw new ClassNotFoundException("null class name");
        }
        return Class.forName(className);
    }

    public static Field loadField(Class<?> clazz, String name) throws NoSuchFieldException {
        if (clazz == null || name == null) {
            throw new NoSuchFieldException(String.valueOf(name));
        }
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException {
        if (field == null) {
            return null;
        }
        return field.get(target);
    }

    public static Method loadMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        if (clazz == null || name == null) {
            throw new NoSuchMethodException(String.valueOf(name));
        }
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    public static Object invokeMethod(Method method, Object target, Object... args) throws IllegalAccessException, InvocationTargetException {
        if (method == null) {
            return null;
        }
        return method.invoke(target, args);
    }
}
