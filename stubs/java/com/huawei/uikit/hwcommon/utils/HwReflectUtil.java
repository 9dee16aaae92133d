// Stand-in for the HwUIKit class HwReflectUtil: calls a (possibly hidden) method by reflection,
// answering null when it can't.
package com.huawei.uikit.hwcommon.utils;

import android.util.Log;

import java.lang.reflect.Method;

public final class HwReflectUtil {
    private HwReflectUtil() {
    }

    public static Object callMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args, Class<?> clazz) {
        if (clazz == null || name == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("HwReflectUtil", "callMethod failed: " + name);
            return null;
        }
    }
}
