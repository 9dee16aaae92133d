/*
 * Converts arbitrary objects to int or String through toString, returning a fallback value instead
 * of throwing.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

/**
 * 对象类型转换，包含有异常捕获，避免因为异常导致程序闪退
 * <p>
 * 实现功能：
 * 1、将对象转化为整数类型，支持string和float型
 * 2、将对象转化为string类型，支持多种类型的对象
 */
public class ObjectConvertUtils {
    public static int toInt(Object numberObj) {
        return toInt(numberObj, 0);
    }

    public static int toInt(Object numberObj, int defaultValue) {
        int returnValue;
        if (null == numberObj) {
            return defaultValue;
        }
        try {
            String numberStr = numberObj.toString().trim();
            // Everything from the last dot on is dropped, so "12.7" gives 12 (truncated, not
            // rounded). "1.2.3" leaves "1.2", which fails to parse and returns the default, as
            // does ".5".
            if (numberStr.contains(".")) {
                int lastDotIndex = numberStr.lastIndexOf(".");
                String rightNumberStr = numberStr.substring(0, lastDotIndex);
                returnValue = Integer.parseInt(rightNumberStr);
            } else {
                returnValue = Integer.parseInt(numberStr);
            }
        } catch (Exception e) {
            returnValue = defaultValue;
        }
        return returnValue;
    }

    public static String safeToString(Object obj) {
        String str;
        try {
            // A null obj throws here, and the catch turns it into an empty string.
            str = obj.toString();
        } catch (Exception e) {
            str = "";
            FaqLogger.e("model_medias", e.getMessage());
        }
        return str;
    }
}
