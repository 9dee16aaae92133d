/*
 * Adapts windows and views to screens with curved side areas on EMUI 10 or higher.
 * setDisplaySideMode sets a display side mode on the window's attributes through reflection and,
 * while sideWidthInitialized is false, installs an insets listener that reads the safe insets of
 * the display side region into the four width fields. The getters hand those widths out but return
 * 0 in multi-window mode, and offsetViewEdge and the page padding getters build on them. All
 * callers share the eager singleton, and the widths stay 0 until the listener first receives
 * insets.
 */
package com.huawei.reader.hrwidget.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.hrwidget.R;

import java.lang.reflect.Method;

/**
 * 弧形屏相关操作
 *
 */
public final class CurvedScreenUtils {
    private static final String TAG = "HRWidget_CurvedScreenUtils";

    /**
     * Created eagerly, so getInstance needs no locking; offsetViewEdge uses this field directly.
     */
    public static final CurvedScreenUtils instance = new CurvedScreenUtils();

    /**
     * 屏幕左边弧形区域宽度
     */
    public int leftSideWidth = 0;

    /**
     * 屏幕右边弧形区域宽度
     */
    public int rightSideWidth = 0;

    /**
     * 屏幕顶边弧形区域宽度
     */
    public int topSideWidth = 0;

    /**
     * 屏幕底边弧形区域宽度
     */
    public int bottomSideWidth = 0;

    /**
     * Set to true before measuring starts, so the listener is installed once even if makeSideWidth
     * throws; only setHasSideWidth(false) allows another attempt.
     */
    public boolean sideWidthInitialized;

    /**
     * 获取CurvedScreenUtils单例
     *
     * @return CurvedScreenUtils 实例
     */
    public static CurvedScreenUtils getInstance() {
        return instance;
    }

    /**
     * view左右偏移
     *
     * @param isBackground 是否为背景图（true为背景图，false为非背景图）
     * @param views 偏移的view，变长参
     */
    public static void offsetViewEdge(boolean isBackground, View... views) {
        if (views != null) {
            int leftWidth = instance.getLeftSideWidth();
            int rightWidth = instance.getRightSideWidth();
            // Both widths are 0 on a non-curved screen, before measurement, or in multi-window
            // mode; in that case no view is changed.
            if (leftWidth == 0 && rightWidth == 0) {
                return;
            }
            for (View view : views) {
                if (view == null) {
                    Logger.w(TAG,"view is null continue next view");
                    continue;
                }

                if (isBackground) {
                    // Backgrounds get the widths as left and right padding and keep their top and
                    // bottom padding.
                    view.setPadding(instance.getLeftSideWidth(), view.getPaddingTop(),
                            instance.getRightSideWidth(), view.getPaddingBottom());
                } else {
                    // Other views get start and end margins instead; a view whose params come back
                    // null is left alone.
                    ViewGroup.MarginLayoutParams layoutParams
                            = ViewUtils.getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
                    if (layoutParams != null) {
                        // Top and bottom margins are saved and written back unchanged, so only the
                        // horizontal margins move.
                        int topMargin = layoutParams.topMargin;
                        int bottomMargin = layoutParams.bottomMargin;
                        layoutParams.setMarginStart(leftWidth);
                        layoutParams.topMargin = topMargin;
                        layoutParams.setMarginEnd(rightWidth);
                        layoutParams.bottomMargin = bottomMargin;
                        ViewUtils.setLayoutParams(view, layoutParams);
                    }
                }
            }
        }
    }

    /**
     * 获取屏幕底边弧形区域有效宽度
     *
     * @return 非弧形屏或者多窗口模式，返回0；弧形屏底边宽度，返回实际宽度
     */
    public int getBottomSideWidth() {
        return MultiWindowUtils.isInMultiWindowMode() ? 0 : bottomSideWidth;
    }

    /**
     * 获取屏幕左边弧形区域有效宽度
     *
     * @return 非弧形屏或者多窗口模式，返回0；弧形屏左边宽度，返回实际宽度
     */
    public int getLeftSideWidth() {
        return MultiWindowUtils.isInMultiWindowMode() ? 0 : leftSideWidth;
    }

    /**
     * 获取展示布局距结束位置右边距
     *
     * @return 右边距
     */
    public int getPageCommonPaddingEnd() {
        // Adds the right side width to the page_common_padding_start dimension, which serves both
        // sides; for example a right width of 40 px and a 16 px dimension give 56 px, or just 16
        // px in multi-window mode.
        return getRightSideWidth() + ResUtils.getDimensionPixelSize(R.dimen.page_common_padding_start);
    }

    /**
     * 获取展示布局距开始位置左边距
     *
     * @return 左边距
     */
    public int getPageCommonPaddingStart() {
        return getLeftSideWidth() + ResUtils.getDimensionPixelSize(R.dimen.page_common_padding_start);
    }

    /**
     * 获取屏幕右边弧形区域有效宽度
     *
     * @return 非弧形屏或者多窗口模式，返回0；弧形屏右边宽度，返回实际宽度
     */
    public int getRightSideWidth() {
        return MultiWindowUtils.isInMultiWindowMode() ? 0 : rightSideWidth;
    }

    /**
     * 获取屏幕顶边弧形区域有效宽度
     *
     * @return 非弧形屏或者多窗口模式，返回0；弧形屏顶边宽度，返回实际宽度
     */
    public int getTopSideWidth() {
        return MultiWindowUtils.isInMultiWindowMode() ? 0 : topSideWidth;
    }

    /**
     * 弧形屏设置
     *
     * @param window 屏幕
     * @param topView 用于监听WindowInsets的view，为空时使用DecorView
     */
    public void setDisplaySideMode(Window window, View topView) {
        if (window == null) {
            Logger.w(TAG,"window is null!");
            return;
        }

        Logger.d(TAG,"Emui version is: " + EmuiUtils.VERSION.EMUI_SDK_INT);
        // Windows below EMUI 10 are left as they are, and no widths are measured.
        if (!EmuiUtils.isEMUI10xorHigher()) {
            Logger.w(TAG,"Emui version is too low, do not need curved screen settings!");
            return;
        }

        try {
            // 弧形屏适配
            makeCurvedScreenSettings(window);
            //已经执行过侧边数据获取方法就不再执行
            if (!sideWidthInitialized) {
                Logger.i(TAG,"setDisplaySideMode, makeSideWidth");
                sideWidthInitialized = true;
                makeSideWidth(window, topView);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG,"makeCurvedScreenSettings caused RuntimeException");
        } catch (Exception e) {
            Logger.e(TAG,"makeCurvedScreenSettings failed");
        }
    }

    /**
     * Marks the side widths as measured (true) or not (false); after false the next
     * setDisplaySideMode call measures them again from its window.
     *
     * @param hasSideWidth whether the side widths are already measured
     */
    public void setHasSideWidth(boolean hasSideWidth) {
        sideWidthInitialized = hasSideWidth;
    }

    /**
     * 弧形屏设置
     *
     * @param window 屏幕
     */
    public void setDisplaySideMode(Window window) {
        // Passing null makes makeSideWidth fall back to the window's DecorView.
        setDisplaySideMode(window, null);
    }

    private void applyWindowAttributes(Window window, WindowManager.LayoutParams layoutParamsEx) {
        if (window != null && layoutParamsEx != null) {
            window.setAttributes(layoutParamsEx);
        }
    }

    /**
     * 设置上下左右整圈宽度
     *
     * @param window 窗口
     * @param triggerView 触发此逻辑的view
     */
    private void makeSideWidth(final Window window, View triggerView) {
        if (triggerView == null) {
            Logger.w(TAG,"makeSideWidth, view is null!");
        }

        if (triggerView == null) {
            // Falls back to the DecorView after the warning, so a null view still gets measured.
            triggerView = window.getDecorView();
        }

        // setOnApplyWindowInsetsListener exists from API 20 (KITKAT_WATCH); below it no listener
        // is set and the widths stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Replaces any insets listener the view already had, and the widths are read again
            // each time insets are dispatched to it.
            triggerView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();

                    // 反射 getDisplaySideRegion 方法获取弧形区域
                    WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
                    Method getDisplaySideRegion = ReflectionUtils.getMethod(layoutParamsEx.getClass(),
                            "getDisplaySideRegion", WindowInsets.class);
                    Object side = ReflectionUtils.invoke(getDisplaySideRegion, layoutParamsEx, insets);

                    // A null side region is taken to mean the device has no curved sides, and the
                    // widths are left as they were.
                    if (side == null) {
                        Logger.w(TAG,"CurvedScreenUtils, is not curved screen device!");
                    } else {
                        Method getSafeInsets = ReflectionUtils.getMethod(side.getClass(), "getSafeInsets");
                        Object safeInsets = ReflectionUtils.invoke(getSafeInsets, side);

                        // Only a Rect result updates the widths; any other result keeps the
                        // previous values.
                        if (safeInsets instanceof Rect) {
                            Rect safeRect = (Rect) safeInsets;
                            leftSideWidth = safeRect.left;
                            topSideWidth = safeRect.top;
                            rightSideWidth = safeRect.right;
                            bottomSideWidth = safeRect.bottom;
                            Logger.i(TAG,"leftSideWidth is: " + leftSideWidth
                                    + " ;topSideWidth is: " + topSideWidth
                                    + " ;rightSideWidth is: " + rightSideWidth
                                    + " ;bottomSideWidth is: " + bottomSideWidth);
                        }
                    }

                    // The insets are returned unchanged, since the listener only reads them.
                    return insets;
                }
            });
        }
    }

    /**
     * 设置LayoutParams的DisplaySideMode
     *
     * @param window 窗口
     */
    private void makeCurvedScreenSettings(Window window) {
        try {
            Logger.i(TAG,"makeCurvedScreenSettings!");

            // The wrapper is built around the window's own LayoutParams object, and it is this
            // object, not the wrapper, that is written back below.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            // 反射调用系统方法setDisplaySideMode
            Method method = ReflectionUtils.getMethod(layoutParamsEx.getClass(),
                    "setDisplaySideMode", int.class);

            // Only when setDisplaySideMode exists on the wrapper is it called with the value 1 and
            // the attributes reapplied; otherwise the window is untouched.
            if (method != null) {
                ReflectionUtils.invoke(method, layoutParamsEx, 1);
                applyWindowAttributes(window, layoutParams);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG,"makeCurvedScreenSettings failed");
        } catch (Exception e) {
            Logger.e(TAG,"makeCurvedScreenSettings failed");
        }
    }
}
