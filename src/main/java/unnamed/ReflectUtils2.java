package unnamed;

import com.huawei.hvi.ability.util.ReflectionUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection calls that log and answer null (or the type's default) instead of throwing: those of
 * ReflectionUtils, plus the lookups by class and the calls by class and method name that the
 * device, window and system property helpers use.
 */
public final class ReflectUtils2 {

    private ReflectUtils2() {
    }

    public static Class<?> getClass(String className) {
        return ReflectionUtils.getClass(className);
    }

    public static boolean isSubClassOf(Class<?> clazz, Class<?> parent) {
        return ReflectionUtils.isSubClassOf(clazz, parent);
    }

    public static <T> T newInstance(Class<T> clazz) {
        return ReflectionUtils.newInstance(clazz);
    }

    public static Method getMethod(String className, String name, Class<?>... parameterTypes) {
        return ReflectionUtils.getMethod(className, name, parameterTypes);
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        return ReflectionUtils.getMethod(clazz, name, parameterTypes);
    }

    public static Field getDeclaredField(String className, String fieldName) {
        return ReflectionUtils.getDeclaredField(className, fieldName);
    }

    /**
     * The field declared by clazz, or null when there is none.
     */
    public static Field getDeclaredField(Class<?> clazz, String fieldName) {
        if (clazz == null || fieldName == null) {
            return null;
        }
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException | RuntimeException e) {
            return null;
        }
    }

    public static void setAccessible(AccessibleObject object, boolean flag) {
        ReflectionUtils.setAccessible(object, flag);
    }

    public static boolean setField(Field field, Object target, Object value) {
        return ReflectionUtils.setField(field, target, value);
    }

    public static <T> T getFieldValue(Class<?> clazz, String fieldName, Object target, Class<T> type) {
        return ReflectionUtils.getFieldValue(clazz, fieldName, target, type);
    }

    /**
     * Calls the method on target (null for a static method); null when the call fails.
     */
    public static Object invoke(Method method, Object target, Object... args) {
        return ReflectionUtils.invoke(method, target, args);
    }

    /**
     * Calls the public static method of clazz with these parameter types; null when the class,
     * the method or the call fails.
     */
    public static Object invoke(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object... args) {
        return invoke(ReflectionUtils.getMethod(clazz, methodName, parameterTypes), null, args);
    }

    /**
     * Calls the public static method of the named class; null when the class, the method or the
     * call fails.
     */
    public static Object invoke(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        return invoke(getClass(className), methodName, parameterTypes, args);
    }

    public static boolean isVoidMethod(Method method) {
        return ReflectionUtils.isVoidMethod(method);
    }

    public static Object getDefaultValue(Class<?> type) {
        return ReflectionUtils.getDefaultValue(type);
    }
}
