/*
 * Rescales views by a factor so that layouts can be shown independent of the device's chosen
 * display density. getBaseIgnoreFactor computes the factor as the ro.sf.lcd_density property over
 * the real densityDpi. scaleLayout multiplies one view's fixed size, margins, padding and
 * optionally its text size, and scaleViewTree applies that to every descendant. followMultiDpi and
 * ignoreMultiDpi choose single-view or tree scaling and skip scaling when ScreenUtils.isConnectPC
 * is true. The two context helpers rebuild the configuration with font scale 1, and one of them
 * also caps the density.
 */
package com.huawei.reader.hrwidget.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.SystemPropertiesInvoke;

/**
 * 多屏密度相关工具类。
 *
 */

public final class MultiDpiUtils {
    /**
     * UI缩放.
     *
     * @param root View级别的布局
     * @param mul 缩放倍数
     * @param doFontScale 是否进行字体缩放
     */
    public static void scaleLayout(View root, float mul, boolean doFontScale) {
        // Without layout params nothing is scaled, including padding and text size.
        LayoutParams layoutParams = ViewUtils.getLayoutParams(root, LayoutParams.class);
        if (layoutParams == null) {
            return;
        }
        // 处理宽高是固定值
        int width = layoutParams.width;
        // MATCH_PARENT and WRAP_CONTENT are markers, not sizes, so only fixed pixel values are
        // scaled. The cast truncates: 101 × 0.75 = 75.75 becomes 75.
        if (width != LayoutParams.MATCH_PARENT && width != LayoutParams.WRAP_CONTENT) {
            width = (int) (width * mul);
        }
        int height = layoutParams.height;
        if (height != LayoutParams.MATCH_PARENT && height != LayoutParams.WRAP_CONTENT) {
            height = (int) (height * mul);
        }
        layoutParams.width = width;
        layoutParams.height = height;

        // 处理边距
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
            int marginStart = (int) (margin.getMarginStart() * mul);
            int marginEnd = (int) (margin.getMarginEnd() * mul);
            int marginTop = (int) (margin.topMargin * mul);
            int marginBottom = (int) (margin.bottomMargin * mul);
            margin.setMarginStart(marginStart);
            margin.setMarginEnd(marginEnd);
            margin.topMargin = marginTop;
            margin.bottomMargin = marginBottom;
        }

        // Setting the params again makes the view lay out with the new size and margins.
        root.setLayoutParams(layoutParams);

        // 处理字体
        if (doFontScale && root instanceof TextView) {
            TextView textView = (TextView) root;
            // getTextSize returns pixels, so the PX unit applies the product directly without
            // another sp conversion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * mul);
        }

        // padding
        int paddingStart = (int) (root.getPaddingStart() * mul);
        int paddingEnd = (int) (root.getPaddingEnd() * mul);
        int paddingTop = (int) (root.getPaddingTop() * mul);
        int paddingBottom = (int) (root.getPaddingBottom() * mul);
        // Relative padding keeps start and end correct in right-to-left layouts.
        root.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * 递归缩放View及其所有子View.
     *
     * @param root 根View
     * @param mul 比例
     * @param doFontScale 是否缩放字体
     */
    public static void scaleViewTree(View root, float mul, boolean doFontScale) {
        scaleLayout(root, mul, doFontScale);
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int count = viewGroup.getChildCount();
            // Depth-first over every descendant, each scaled by the same factor; the factors do
            // not compound.
            for (int i = 0; i < count; i++) {
                scaleViewTree(viewGroup.getChildAt(i), mul, doFontScale);
            }
        }
    }

    /**
     * 新增View控件时，跟随多屏幕逻辑，使得新添加的控件布局与其他控件比例相同（单向）.
     *
     * @param insertView 新添加的View控件
     * @param isSingleView 是否只缩放该控件本身，false时缩放整个View树
     */
    public static void followMultiDpi(View insertView, boolean isSingleView) {
        if (ScreenUtils.isConnectPC()) {
            return;
        }
        if (isSingleView) {
            // Text size is never scaled on this path.
            scaleLayout(insertView, getBaseIgnoreFactor(), false);
        } else {
            scaleViewTree(insertView, getBaseIgnoreFactor(), false);
        }
    }

    /**
     * 获取忽略多屏的基准比例.
     *
     * @return 基准比例
     */
    public static float getBaseIgnoreFactor() {
        DisplayMetrics rawDisplayMetrics = ScreenUtils.getRealDisplayMetrics();
        // 160 is used when the property is absent.
        int lcdDensity = SystemPropertiesInvoke.getInt("ro.sf.lcd_density", 160);
        int rawDensityDpi = rawDisplayMetrics.densityDpi;
        if (rawDensityDpi == 0 || lcdDensity == 0) {
            // -1 marks a zero density; ignoreMultiDpi treats that value as a no-op.
            return -1;
        }
        // For example, an lcd density of 480 with a user-set 560 dpi gives 480 / 560 ≈ 0.857, so
        // views shrink back toward their size at 480 dpi.
        return 1.0f * lcdDensity / rawDensityDpi;
    }

    /**
     * 获取默认的拥有标准DPI值的Context.
     *
     * @param context 上下文
     * @return 默认的拥有标准DPI值的Context
     */
    public static Context getDefaultDisplayContext(@NonNull Context context) {
        Configuration newConfig = new Configuration(context.getResources().getConfiguration());
        newConfig.fontScale = 1;
        int lcdDensity = SystemPropertiesInvoke.getInt("ro.sf.lcd_density", 160);
        // The density is only lowered, never raised; a density at or below the lcd density stays
        // as it is.
        if (newConfig.densityDpi > lcdDensity) {
            newConfig.densityDpi = lcdDensity;
        }
        return context.createConfigurationContext(newConfig);
    }

    /**
     * 获取默认的字体的Context，只修改字体，不修改布局.
     *
     * @param context 上下文
     * @return Default fonts Context
     */
    public static Context getDefaultFontContext(@NonNull Context context) {
        Configuration newConfig = new Configuration(context.getResources().getConfiguration());
        newConfig.fontScale = 1;
        return context.createConfigurationContext(newConfig);
    }

    /**
     * 忽略多屏幕逻辑，使得忽略的控件布局在各个屏幕上与设计尺寸相同（单向）.
     *
     * @param ignoreView 要忽略多屏的View控件
     * @param mul 忽略的基准比例
     * @param isSingleView 是否只缩放该控件本身，false时缩放整个View树
     * @param isTextScale 为true时不缩放字体
     */
    public static void ignoreMultiDpi(View ignoreView, float mul, boolean isSingleView, boolean isTextScale) {
        // A factor of 1 would change nothing, and -1 is getBaseIgnoreFactor's failure value;
        // MathUtils.isEqual is used to compare these floats.
        if (ignoreView == null || MathUtils.isEqual(mul, -1) || MathUtils.isEqual(mul, 1)) {
            return;
        }
        if (ScreenUtils.isConnectPC()) {
            return;
        }
        if (isSingleView) {
            // The flag is inverted: isTextScale true turns font scaling off.
            scaleLayout(ignoreView, mul, !isTextScale);
        } else {
            scaleViewTree(ignoreView, mul, !isTextScale);
        }
    }

    /**
     * 使用基准比例忽略多屏幕逻辑（单向）.
     *
     * @param ignoreView 要忽略多屏的View控件
     */
    public static void ignoreMultiDpi(View ignoreView) {
        // Scales the whole tree, including text, by the base factor.
        ignoreMultiDpi(ignoreView, getBaseIgnoreFactor(), false, false);
    }
}
