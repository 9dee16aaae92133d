/*
 * Queries and toggles a read mode through a display engine class reached by reflection, and keeps
 * the user's choice in the "utils_sp" preferences. isSupported caches the reflected support value
 * in supportedValue. setScene requires support, optionally saves the flag, then invokes the
 * engine's setScene and returns its result, or -1 or -3.
 */
package com.huawei.reader.hrwidget.utils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;

import java.lang.reflect.Method;

/**
 * InkModeUtils.
 */

public final class InkModeUtils {
    /**
     * -10 means not yet queried. Once the reflective call returns, the result is cached and any
     * positive value means supported. If the call throws, the value stays -10 and the query is
     * retried on the next call.
     */
    public static int supportedValue = -10;

    /**
     * 判断是否开启了墨水屏模式.
     *
     * @return true: 墨水屏模式
     */
    public static boolean isInkMode() {
        return SPStoreUtil.getBoolean("utils_sp", "key_ink_mode_setting");
    }

    /**
     * 判断当前设备是否支持墨水屏.
     *
     * @return 当前设备是否支持墨水屏
     */
    public static boolean isSupported() {
        Logger.d(
            "HRWidget_InkModeUtils", "AppLifeCycle -> isSupportInt --> isSupportInt=" + InkModeUtils.supportedValue);
        if (supportedValue != -10) {
            return supportedValue > 0 ? true : false;
        }
        try {
            Class<?> clazz = Class.forName("com.huawei.displayengine.DisplayEngineInterface");

            Object obj = clazz.newInstance();
            Method method = clazz.getMethod("getSupported", String.class);
            // A null or non-Integer result throws during the cast or unboxing and is caught below,
            // leaving the method returning false.
            supportedValue = (Integer) method.invoke(obj, "FEATURE_READMODE");
            if (supportedValue > 0) {
                return true;
            }
        } catch (RuntimeException e) {
            Logger.e("HRWidget_InkModeUtils", "isSupported error", e);
        } catch (Exception e) {
            Logger.e("HRWidget_InkModeUtils", "isSupported error", e);
        }

        return false;
    }

    /**
     * 设置墨水屏场景.
     *
     * @param inkMode 是否设置为墨水屏场景
     * @param isSaveSp 是否记录墨水屏场景sp
     * @return -1:不支持墨水屏，-3:调用失败，其他为系统接口返回值
     */
    public static int setScene(boolean inkMode, boolean isSaveSp) {
        if (!isSupported()) {
            return -1;
        }
        // The preference is written before the engine call, so it is stored even when the call
        // then fails and -3 is returned.
        if (isSaveSp) {
            SPStoreUtil.put("utils_sp", "key_ink_mode_setting", inkMode);
        }
        try {
            Class<?> clazz = Class.forName("com.huawei.displayengine.DisplayEngineInterface");
            Object obj = clazz.newInstance();
            Method method = clazz.getMethod("setScene", String.class, String.class);
            int result = (int) method.invoke(obj, "SCENE_READMODE", inkMode ? "ACTION_MODE_ON" : "ACTION_MODE_OFF");
            Logger.d(
                "HRWidget_InkModeUtils",
                new StringBuilder().append("AppLifeCycle - > setScene -->").append(inkMode).toString());
            return result;
        } catch (RuntimeException e) {
            Logger.e("HRWidget_InkModeUtils", "setScene error", e);
        } catch (Exception e) {
            Logger.e("HRWidget_InkModeUtils", "setScene error", e);
        }
        return -3;
    }

}
