/*
 * Measures the safe-area insets of a curved or notched display and moves views inward by them. On
 * EMUI 10 or later and Android P or later, init lets the window lay out into short-edge cutouts.
 * It also installs an insets listener on the decor view, which reads the safe-inset rect through
 * reflection into the four public width fields of the shared singleton. offsetViewEdge reads those
 * fields, so it has an effect only after the listener has run at least once with a non-null rect.
 */
package com.huawei.reader.hrwidget.utils;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.lang.reflect.Method;

public class RoundCornerUtils {

    public static final RoundCornerUtils INSTANCE = new RoundCornerUtils();
    /**
     * Set to true before the listener is installed and never reset, so only the first window
     * passed to init gets the listener and later calls return early.
     */
    public boolean initialized;

    /**
     * The four widths start at 0 and are overwritten on every insets dispatch that returns a rect.
     * If reflection fails, they keep their previous values.
     */
    public int leftSideWidth = 0;
    public int rightSideWidth = 0;
    public int topSideWidth = 0;
    public int bottomSideWidth = 0;

    public static RoundCornerUtils getInstance() {
        return INSTANCE;
    }

    @TargetApi(28)
    public void init(final Window window) {
        if (window == null) {
            Logger.w("HRWidget_RoundCornerUtils", "init, window is null!");
            return;
        }
        Logger.d("HRWidget_RoundCornerUtils", "init, Emui version is: " + EmuiUtils.VERSION.EMUI_SDK_INT);
        // Devices below EMUI 10 are left untouched and keep all widths at 0.
        if (!EmuiUtils.isEMUI10xorHigher()) {
            Logger.w("HRWidget_RoundCornerUtils", "init, Emui version is too low, do not need curved screen settings!");
            return;
        }
        // layoutInDisplayCutoutMode and its SHORT_EDGES constant exist only from API 28, so older
        // platforms must return before these fields are touched.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.w("HRWidget_RoundCornerUtils", "init Build.VERSION.SDK_INT < Build.VERSION_CODES.P");
            return;
        }

        try {
            if (initialized) {
                return;
            }
            Logger.i("HRWidget_RoundCornerUtils", "init, makeSideWidth");
            initialized = true;
            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets content reach under the cutout along the short edges; the recorded
            // safe insets are what offsetViewEdge uses to pull views back out.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    try {
                        // Each reflection failure is caught and logged, the widths stay as they
                        // were, and the insets are still passed on below.
                        Class cls = ReflectionUtils.getClass("com.huawei.android.view.HwDisplayRegionEx");
                        Method getDisplayRegion =
                                ReflectionUtils.getMethod(cls, "getDisplayRegion", WindowInsets.class);
                        Object displayRegion = ReflectionUtils.invoke(getDisplayRegion, cls, insets);
                        Method getSafeInsets = ReflectionUtils.getMethod(cls, "getSafeInsets", int.class);
                        Rect insetRect = (Rect)ReflectionUtils.invoke(getSafeInsets, displayRegion, 1);
                        if (insetRect != null){
                            leftSideWidth = insetRect.left;
                            rightSideWidth = insetRect.right;
                            topSideWidth = insetRect.top;
                            bottomSideWidth = insetRect.bottom;
                            Logger.i("HRWidget_RoundCornerUtils", "leftSideWidth is:" + leftSideWidth +
                                    ";topSideWidth is:" + topSideWidth + ";rightSideWidth is:" + rightSideWidth +
                                    ";bottomSideWidth is:" + bottomSideWidth);
                        }
                    } catch (RuntimeException e) {
                        Logger.e("HRWidget_RoundCornerUtils",
                                "init setOnApplyWindowInsetsListener caused RuntimeException");
                    } catch (Exception e) {
                        Logger.e("HRWidget_RoundCornerUtils", "init setOnApplyWindowInsetsListener failed");
                    }
                    // The view's own inset handling still runs; the listener only records widths.
                    return v.onApplyWindowInsets(insets);
                }
            });
        } catch (RuntimeException e) {
            Logger.e("HRWidget_RoundCornerUtils", "init caused RuntimeException");
        } catch (Exception e) {
            Logger.e("HRWidget_RoundCornerUtils", "init failed");
        }
    }

    public void offsetViewEdge(boolean shouldSetPadding, View... views) {
        if (views == null) {
            Logger.w("HRWidget_RoundCornerUtils", "offsetViewEdge, views is null");
            return;
        }
        // topSideWidth is neither checked here nor applied below, so top padding and top margin
        // always stay as they were.
        if (leftSideWidth == 0 && rightSideWidth == 0 && bottomSideWidth == 0) {
            Logger.i("HRWidget_RoundCornerUtils", "offsetViewEdge,don't need offset ");
            return;
        }
        // Each call adds the widths on top of the current padding or margins, so calling it twice
        // for the same view doubles the offset. Example: start padding 16 with leftSideWidth 40
        // becomes 56, then 96.
        for (View view : views) {
            if (view == null) {
                Logger.w("HRWidget_RoundCornerUtils", "offsetViewEdge view is null");
            } else if (shouldSetPadding) {
                view.setPadding(view.getPaddingStart() + leftSideWidth, view.getPaddingTop(), view.getPaddingEnd() + rightSideWidth,
                        view.getPaddingBottom() + bottomSideWidth);
            } else {
                // When no margin layout params come back for a view, that view is skipped without
                // a log.
                ViewGroup.MarginLayoutParams layoutParams = ViewUtils.getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
                if (layoutParams == null) {
                    continue;
                }
                int topMarginOld = layoutParams.topMargin;
                layoutParams.setMarginStart(layoutParams.getMarginStart() + leftSideWidth);
                layoutParams.topMargin = topMarginOld;
                layoutParams.setMarginEnd(layoutParams.getMarginEnd() + rightSideWidth);
                layoutParams.bottomMargin += bottomSideWidth;
                ViewUtils.setLayoutParams(view, layoutParams);
            }
        }
    }
}
