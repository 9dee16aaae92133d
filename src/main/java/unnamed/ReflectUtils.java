/*
 * Finds and calls static methods by reflection, matching the runtime classes of the given
 * arguments against declared parameter types. findMethod searches the class's declared methods,
 * including non-public ones, then each superclass, and makes the match accessible. Boxed and
 * primitive types count as equal through WRAPPER_TO_PRIMITIVE, and a TypedArg sets the declared
 * type of an argument and supplies its value. invokeByName wraps the whole path and turns every
 * exception into a log entry and a null result.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {
    /**
     * Maps each wrapper and each primitive to its primitive, so Integer and int both map to int
     * and compare equal in isParamsMatch.
     */
    public static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;
    static {
        WRAPPER_TO_PRIMITIVE = new HashMap<Class<?>, Class<?>>();
        WRAPPER_TO_PRIMITIVE.put(Boolean.class, boolean.class);
        WRAPPER_TO_PRIMITIVE.put(Byte.class, byte.class);
        WRAPPER_TO_PRIMITIVE.put(Character.class, char.class);
        WRAPPER_TO_PRIMITIVE.put(Short.class, short.class);
        WRAPPER_TO_PRIMITIVE.put(Integer.class, int.class);
        WRAPPER_TO_PRIMITIVE.put(Float.class, float.class);
        WRAPPER_TO_PRIMITIVE.put(Long.class, long.class);
        WRAPPER_TO_PRIMITIVE.put(Double.class, double.class);
        WRAPPER_TO_PRIMITIVE.put(boolean.class, boolean.class);
        WRAPPER_TO_PRIMITIVE.put(byte.class, byte.class);
        WRAPPER_TO_PRIMITIVE.put(char.class, char.class);
        WRAPPER_TO_PRIMITIVE.put(short.class, short.class);
        WRAPPER_TO_PRIMITIVE.put(int.class, int.class);
        WRAPPER_TO_PRIMITIVE.put(float.class, float.class);
        WRAPPER_TO_PRIMITIVE.put(long.class, long.class);
        WRAPPER_TO_PRIMITIVE.put(double.class, double.class);
    }

    public static <T> T invoke2(Class<?> clazz, String methodName, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = findMethod(clazz, methodName, toClasses(args));
        // The null receiver limits this to static methods; Method.invoke unboxes wrapper values
        // for primitive parameters.
        return (T) method.invoke(null, unwrapArgs(args));
    }
    /**
     * Lets a caller fix the parameter type used for matching, e.g. type Object.class with a String
     * value to reach a method declared with an Object parameter.
     */
    public static class TypedArg<T> {
        public T value;
        public Class<? extends T> type;
    }

    public static <T> T invokeByName(String clazzName, String methodName, Object... args) {
        T t = null;
        try {
            Class<?> clazz = Class.forName(clazzName);
            t = invoke2(clazz, methodName, args);
        } catch (Exception e) {
            String msg = "Meet exception when call Method '" + methodName + "' in " + clazzName;
            LOG.e(msg, e);
        }
        return t;
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... paramsClass)
            throws NoSuchMethodException {
        // Among same-named overloads that all match, the first in getDeclaredMethods order wins,
        // and that order is not specified.
        Method method = findMatchingMethod(clazz.getDeclaredMethods(), methodName, paramsClass);
        if (method == null) {
            // Reaching a class with no superclass, such as Object, ends the search with
            // NoSuchMethodException.
            if (clazz.getSuperclass() == null) {
                throw new NoSuchMethodException();
            } else {
                return findMethod(clazz.getSuperclass(), methodName, paramsClass);
            }
        } else {
            method.setAccessible(true);
            return method;
        }

    }

    public static Method findMatchingMethod(Method[] methods, String methodName, Class<?>[] paramsClass) {
        if (methodName == null) {
            throw new NullPointerException("Method name must not be null.");
        }

        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                if (isParamsMatch(method.getParameterTypes(), paramsClass)) {
                    return method;
                }
            }
        }
        return null;
    }

    public static boolean isParamsMatch(Class<?>[] params1, Class<?>[] params2) {
        if (params1 == null) {
            // A null array stands for no parameters, matching how toClasses returns null when no
            // arguments are given.
            return params2 == null || params2.length == 0;
        }
        if (params2 == null) {
            return params1.length == 0;
        }
        if (params1.length != params2.length) {
            return false;
        }
        for (int i = 0; i < params1.length; i++) {
            if (!params1[i].isAssignableFrom(params2[i])) {
                // Example: declared int with an Integer argument; int.isAssignableFrom(Integer) is
                // false, but both map to int, so the parameter matches.
                if (WRAPPER_TO_PRIMITIVE.containsKey(params1[i])
                        && WRAPPER_TO_PRIMITIVE.get(params1[i]).equals(WRAPPER_TO_PRIMITIVE.get(params2[i]))) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * A TypedArg contributes its declared type, a null argument a null entry, and anything else
     * its runtime class.
     */
    public static Class<?>[] toClasses(Object... args) {
        Class<?>[] classes = null;
        if (args != null && args.length > 0) {

            classes = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg == null || !(arg instanceof TypedArg)) {
                    classes[i] = arg == null ? null : arg.getClass();
                } else {
                    classes[i] = ((TypedArg) arg).type;
                }
            }
        }
        return classes;
    }

    /**
     * Applies the same rule as toClasses, so types and values stay at matching positions.
     */
    public static Object[] unwrapArgs(Object... args) {
        Object[] objects = null;
        if (args != null && args.length > 0) {
            objects = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg == null || !(arg instanceof TypedArg)) {
                    objects[i] = arg;
                } else {
                    objects[i] = ((TypedArg) arg).value;
                }
            }
        }
        return objects;
    }
}
