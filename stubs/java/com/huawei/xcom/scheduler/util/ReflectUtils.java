// Stand-in for the XCOM scheduler class ReflectUtils: reflection helpers.
package com.huawei.xcom.scheduler.util;

import android.util.Log;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object getDefaultValue(Class<?> type) {
        return com.huawei.hvi.ability.util.ReflectionUtils.getDefaultValue(type);
    }

    /** Indexes of the method's parameters that carry the annotation. */
    public static List<Integer> getSpecialAnnotationParametersIndex(Method method, Class<? extends Annotation> annotation) {
        List<Integer> indexes = new ArrayList<Integer>();
        if (method == null || annotation == null) {
            return indexes;
        }
        Annotation[][] all = method.getParameterAnnotations();
        for (int i = 0; i < all.length; i++) {
            for (Annotation a : all[i]) {
                if (annotation.isInstance(a)) {
                    indexes.add(i);
                    break;
                }
            }
        }
        return indexes;
    }

    public static Object invoke(Method method, Object target, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            Log.w("ReflectUtils", "invoke failed: " + method.getName());
            return null;
        }
    }
}
