/*
 * Reads Android system properties by reflectively calling the static
 * android.os.SystemProperties.get(String). It returns null when the class or method cannot be
 * reached or the call fails.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统属性工具
 */
public class SystemPropertyUtils {
    public static final String TAG = "j";

    public static String getSystemProperty(String name) {
        Class<?> clz = null;
        Method method = null;
        try {
            clz = Class.forName("android.os.SystemProperties");
            method = clz.getDeclaredMethod("get", String.class);
        } catch (ClassNotFoundException | NoSuchMethodException exception) {
            logException(exception, TAG);
        }

        String returnValue = null;
        if (null != method) {
            try {
                // The method is static, so invoke ignores its first argument.
                returnValue = (String) method.invoke(clz, name);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException exception) {
                logException(exception, TAG);
            }
        }
        return returnValue;
    }

    public static void logException(Exception exception, String tag) {
        // Exceptions that have no message are not logged at all.
        if (exception == null || exception.getMessage() == null) {
            return;
        }
        FaqLogger.e(tag, exception.getMessage());
    }
}
