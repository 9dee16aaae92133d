/*
 * Switches an Activity's window into or out of translucent mode by calling hidden Activity methods
 * through reflection, choosing the call shape by SDK level. Every failure, such as a missing
 * method or a refused access, is caught as Throwable and logged at info level, so callers never
 * see an exception and get no result telling them whether the conversion happened.
 */
package com.huawei.reader.hrwidget.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.lang.reflect.Method;

public final class SwipeBackUtils {
    public static final String TAG = "HRWidget_SwipeBackUtils";

    /**
     * 移除透明窗口
     *
     * @param activity Activity
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            // getDeclaredMethod only finds methods declared on Activity itself, not on subclasses
            // of the activity passed in.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            ReflectionUtils.setAccessible(method, true);
            method.invoke(activity);
        } catch (Throwable th) {
            Logger.i(TAG, "convertActivityFromTranslucent error");
        }
    }

    /**
     * 设置透明窗口
     *
     * @param activity Acticity
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // SDK 21 and later take the two-argument form, which also passes the activity's own
        // options.
        if (Build.VERSION.SDK_INT >= 21) {
            convertActivityToTranslucentAfterL(activity);
        } else {
            convertActivityToTranslucentBeforeL(activity);
        }
    }

    public static void convertActivityToTranslucentAfterL(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            ReflectionUtils.setAccessible(getActivityOptions, true);
            Object activeOptions = getActivityOptions.invoke(activity);
            // Scans Activity's nested types for one whose simple name contains
            // TranslucentConversionListener; the last match wins, and if none matches the type
            // stays null and the lookup below can fail into the catch.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            ReflectionUtils.setAccessible(method, true);
            // No listener is supplied; the options read above are passed through.
            method.invoke(activity, null, activeOptions);
        } catch (Throwable th) {
            Logger.i(TAG, "convertActivityToTranslucentAfterL error");
        }
    }

    public static void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            ReflectionUtils.setAccessible(method, true);
            // Wrapping null in an array passes one null argument; a bare null would be read as an
            // empty argument list and would not match the one-parameter method.
            method.invoke(activity, new Object[] { null });
        } catch (Throwable th) {
            Logger.i(TAG, "convertActivityToTranslucentBeforeL error");
        }
    }
}
