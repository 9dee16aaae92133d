/*
 * Reaches the Android display cutout API through reflection, and many calls do nothing or return a
 * fallback unless BuildUtils.isPVersion holds. On the write side, enableCutoutMode looks up a
 * WindowManager.LayoutParams constant by name, stores it in the window's layoutInDisplayCutoutMode
 * field and reapplies the attributes. On the read side, setCutoutListener installs an insets
 * listener that pulls safe insets and bounding rects from the DisplayCutout and hands them to a
 * CutoutInterface. The display_notch_status secure setting can also be read and observed. Each
 * failed check in this class returns 0, null or -1 rather than throwing.
 */
package com.huawei.reader.hrwidget.utils;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.BuildUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Display Cutout 反射工具类
 *
 */
public final class CutoutReflectionUtils {
    private static final String TAG = "HRWidget_CutoutReflectionUtils";

    /**
     * Does nothing before P, without logging. For example, enableShortEdgesMode passes
     * "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES", getModeFlagValue reads the static int of that
     * name, and that int is written into the window's attributes and applied.
     */
    public static void enableCutoutMode(Window window, String layoutInDisplayCutoutModeStr) {
        if (!BuildUtils.isPVersion()) {
            return;
        }

        int layoutInDisplayCutoutMode = getModeFlagValue(layoutInDisplayCutoutModeStr);

        // -1 is the not-found result of getModeFlagValue, so an unknown name leaves the window
        // untouched.
        if (layoutInDisplayCutoutMode == -1) {
            Logger.w(TAG,"Don't find the mode flag.");
            return;
        }

        // A null result, from a null window or a missing field, is ignored by
        // updateWindowAttributes.
        WindowManager.LayoutParams layoutParams = applyLayoutInDisplayCutoutMode(window, layoutInDisplayCutoutMode);
        updateWindowAttributes(window, layoutParams);
    }

    /**
     * 设置Window模式为默认
     *
     * @param window window
     */
    public static void enableDefaultMode(Window window) {
        enableCutoutMode(window, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT");
    }

    /**
     * 设置Window模式为不允许延伸到摄像孔区域
     *
     * @param window window
     */
    public static void enableNeverMode(Window window) {
        enableCutoutMode(window, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER");
    }

    /**
     * 设置Window模式为顺着摄像孔状延伸
     *
     * @param window window
     */
    public static void enableShortEdgesMode(Window window) {
        enableCutoutMode(window, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
    }

    /**
     * 获取Cutout 相关信息
     *
     * @param insets WindowInsets
     * @return List of Rect
     */
    public static List<Rect> getBoundingRects(WindowInsets insets) {
        // Returns null before P, for null insets, when there is no cutout, when getBoundingRects
        // is missing or when the result is not a List, so callers must check for null.
        if (!BuildUtils.isPVersion()) {
            return null;
        }

        if (insets == null) {
            Logger.w(TAG,"WindowInsets is null.");
            return null;
        }

        Object displayCutoutObj = getDisplayCutout(insets);

        if (displayCutoutObj == null) {
            Logger.w(TAG,"DisplayCutout is null");
            return null;
        }

        Method method = ReflectionUtils.getMethod(displayCutoutObj.getClass(), "getBoundingRects");

        if (method == null) {
            Logger.w(TAG,"No such method: getBoundingRects");
            return null;
        }

        Object result = ReflectionUtils.invoke(method, displayCutoutObj);

        List<Rect> bounds = null;
        try {
            // The cast only checks that the result is a List, since generic element types are
            // erased; a non-List ends in the catch, and null is returned.
            bounds = (List<Rect>) result;
        } catch (ClassCastException e) {
            Logger.e(TAG, "result class is not List<Rect>", e);
        }
        return bounds;
    }

    /**
     * 获取Cutout 底边的开孔高度
     *
     * @param insets WindowInsets
     * @return Cutout 底边的开孔高度
     */
    public static int getSafeInsetBottom(WindowInsets insets) {
        // Like the other three getSafeInset methods, this differs only in the DisplayCutout method
        // it names, and it returns 0 when anything is unavailable.
        return getSafeInsetByMethod(insets, "getSafeInsetBottom");
    }

    /**
     * 获取Cutout 左边的开孔高度
     *
     * @param insets WindowInsets
     * @return Cutout 左边的开孔高度
     */
    public static int getSafeInsetLeft(WindowInsets insets) {
        return getSafeInsetByMethod(insets, "getSafeInsetLeft");
    }

    /**
     * 获取Cutout 右边的开孔高度
     *
     * @param insets WindowInsets
     * @return Cutout 右边的开孔高度
     */
    public static int getSafeInsetRight(WindowInsets insets) {
        return getSafeInsetByMethod(insets, "getSafeInsetRight");
    }

    /**
     * 获取Cutout 顶边的开孔高度
     *
     * @param insets WindowInsets
     * @return Cutout 顶边的开孔高度
     */
    public static int getSafeInsetTop(WindowInsets insets) {
        return getSafeInsetByMethod(insets, "getSafeInsetTop");
    }

    /**
     * 判断摄像头隐藏开关是否打开
     *
     * @return 打开返回true
     */
    public static boolean isHideNortchSwitchOpen() {
        final String DISPLAY_NOTCH_STATUS = "display_notch_status";
        // A missing key reads as the default 0, and only the value 1 counts as open.
        return Settings.Secure.getInt(AppContext.getContext().getContentResolver(), DISPLAY_NOTCH_STATUS, 0) == 1;
    }

    /**
     * 某些手机当"隐藏摄像头"开关打开或关闭时，系统会将开关状态写入Settings中，Key为display_notch_status。
     * 同样，注册ContentObserver监听数据库中对应字段值的变化，当打开或关闭时，我们也会收到Content Changed通知
     *
     * @param observer observer
     */
    public static void registerCutoutStatusContentObserver(ContentObserver observer) {
        final String DISPLAY_NOTCH_STATUS = "display_notch_status";
        Uri uri = Settings.Secure.getUriFor(DISPLAY_NOTCH_STATUS);
        // With notifyForDescendants set to true, the observer also hears of changes to URIs under
        // this one; it stays registered until unregisterCutoutStatusContentObserver is called with
        // the same observer.
        AppContext.getContext().getContentResolver().registerContentObserver(uri, true, observer);
    }

    /**
     * 移除cutout 监听
     *
     * @param view View
     */
    @TargetApi(20)
    public static void removeCutoutListener(View view) {
        if (!BuildUtils.isPVersion()) {
            return;
        }
        if (view == null) {
            Logger.w(TAG,"removeCutoutListener view is null.");
            return;
        }

        // Clears whatever insets listener the view has, not only one set by setCutoutListener.
        view.setOnApplyWindowInsetsListener(null);
    }

    /**
     * 设置cutout 监听
     *
     * @param view View
     * @param callback CutoutInterface
     */
    @TargetApi(20)
    public static void setCutoutListener(View view, final CutoutInterface callback) {
        if (!BuildUtils.isPVersion()) {
            return;
        }
        if (view == null) {
            Logger.w(TAG,"setCutoutListener view is null.");
            return;
        }

        // Replaces any insets listener already on the view; the callback runs each time insets are
        // dispatched to it.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (insets == null) {
                    Logger.w(TAG,"WindowInsets is null.");
                    return insets;
                }
                // All four insets and the rects are read before the rect count is checked, so each
                // lookup runs even when the callback is then skipped.
                int top = getSafeInsetTop(insets);
                int bottom = getSafeInsetBottom(insets);
                int left = getSafeInsetLeft(insets);
                int right = getSafeInsetRight(insets);
                List<Rect> rects = getBoundingRects(insets);

                // Two or more rects skip the callback; a null, empty or single-entry list reaches
                // it, so callers may get null rects and zero insets.
                if (!CollectionUtils.isEmpty(rects) && rects.size() > 1) {
                    Logger.w(TAG,"Don't support this cutout: Cutout number more than one.");
                    return insets;
                }
                if (callback != null) {
                    callback.onCutout(top, left, bottom, right, rects);
                }

                // The insets are passed on unchanged.
                return insets;
            }
        });
    }

    /**
     * 注销 {@link #registerCutoutStatusContentObserver(ContentObserver)} 注册的监听
     *
     * @param observer ContentObserver
     */
    public static void unregisterCutoutStatusContentObserver(ContentObserver observer) {
        AppContext.getContext().getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * 获取LAYOUT_IN_DISPLAY_CUTOUT_MODE相关标志枚举值
     *
     * @param modeFlagStr modeFlagStr
     * @return 标志枚举值
     */
    public static int getModeFlagValue(String modeFlagStr) {
        Class<?> clazz;
        try {
            // The nested class is named with $, as its binary name requires.
            clazz = Class.forName("android.view.WindowManager$LayoutParams");
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "android.view.WindowManager$LayoutParams", e);
            return -1;
        }

        Integer value = ReflectionUtils.getFieldValue(clazz, modeFlagStr, clazz, Integer.class);
        // A null value is mapped to the -1 not-found result.
        if (value == null) {
            return -1;
        }
        return value;
    }

    /**
     * Writes the mode into the window's current LayoutParams object through reflection on the
     * layoutInDisplayCutoutMode field and returns that object, or null for a null window or a
     * missing field; updateWindowAttributes then applies it to the window.
     */
    public static WindowManager.LayoutParams applyLayoutInDisplayCutoutMode(Window window,
            int layoutInDisplayCutoutMode) {
        if (window == null) {
            Logger.w(TAG,"window is null.");
            return null;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Field field = ReflectionUtils.getDeclaredField("android.view.WindowManager$LayoutParams",
                "layoutInDisplayCutoutMode");
        if (field == null) {
            Logger.w(TAG,"layoutInDisplayCutoutMode Field is null");
            return null;
        }
        ReflectionUtils.setField(field, layoutParams, layoutInDisplayCutoutMode);
        return layoutParams;
    }

    public static void updateWindowAttributes(Window window,
            WindowManager.LayoutParams layoutParams) {
        if (window != null && layoutParams != null) {
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Returns the reflective call's result, or null for null insets.
     */
    public static Object getDisplayCutout(WindowInsets insets) {
        if (insets == null) {
            Logger.w(TAG,"DisplayCutout is null.");
            return null;
        }
        Method method = ReflectionUtils.getMethod(insets.getClass(), "getDisplayCutout");

        return ReflectionUtils.invoke(method, insets);
    }

    /**
     * Shared by the four getSafeInset methods; it returns 0 before P, when there is no cutout,
     * when the named method is missing or when its result is not an Integer.
     */
    public static int getSafeInsetByMethod(WindowInsets insets, String methodName) {
        if (!BuildUtils.isPVersion()) {
            return 0;
        }
        Object displayCutoutObj = getDisplayCutout(insets);

        if (displayCutoutObj == null) {
            Logger.w(TAG,"DisplayCutout is null.");
            return 0;
        }

        Method method = ReflectionUtils.getMethod(displayCutoutObj.getClass(), methodName);

        if (method == null) {
            Logger.w(TAG,"No such method: " + methodName);
            return 0;
        }

        Object result = ReflectionUtils.invoke(method, displayCutoutObj);
        if (result instanceof Integer) {
            return (Integer) result;
        }
        Logger.w(TAG,"result is not belong to Integer.");
        return 0;
    }

    /**
     * Receives the cutout data from the listener installed by setCutoutListener.
     */
    public interface CutoutInterface {
        /**
         * 摄像孔开关回调
         *
         * @param top 顶边开孔高度
         * @param left 左边开孔高度
         * @param bottom 底边开孔高度
         * @param right 右边开孔高度
         * @param rects List of Rect
         */
        void onCutout(int top, int left, int bottom, int right, List<Rect> rects);
    }
}
