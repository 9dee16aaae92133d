/*
 * Builds the window, title bar, toolbar, status bar and button backgrounds from the active theme
 * held by the ThemeManager singleton, reads theme flags and colors, and swaps a LayoutInflater's
 * factory. The background getters check the theme_window_background_gradient flag. When it is set,
 * they return a three-color ShadeDrawable built from the start, center and end gradient colors
 * instead of a plain color or theme drawable. setViewBackground applies getThemeBackground to a
 * view. createCheckboxColorStateList mixes a theme attribute color with a theme-package color.
 */
package com.torbedor.iReader.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.view.LayoutInflaterCompat;

import com.torbedor.iReader.theme.loader.ThemeManager;

import java.lang.reflect.Field;

import me.ele.uetool.R;

import unnamed.ShadeDrawable;

public class ThemeUtil {
    /**
     * Returns a ColorDrawable of the common theme background color, or the gradient ShadeDrawable
     * when the theme enables a window gradient; getContentBackground gives the same result for the
     * same theme.
     */
    public static Drawable getTitleBarBackground() {
        final Drawable colorDrawable = new ColorDrawable(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.color_common_theme_background));

        if (ThemeManager.getInstance().getBoolean(com.huawei.hwireader.R.bool.theme_window_background_gradient)) {
            return new ShadeDrawable(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_start_color),
                    ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_center_color),
                    ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_end_color));
        }
        return colorDrawable;
    }


    public static Drawable getContentBackground() {
        final Drawable colorDrawable = new ColorDrawable(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.color_common_theme_background));

        if (ThemeManager.getInstance().getBoolean(com.huawei.hwireader.R.bool.theme_window_background_gradient)) {
            return new ShadeDrawable(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_start_color),
                    ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_center_color),
                    ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_end_color));
        }
        return colorDrawable;
    }

    /**
     * Unlike the two getters above, the non-gradient fallback is the theme's window background
     * drawable rather than a solid color.
     */
    public static Drawable getThemeBackground() {
        if (ThemeManager.getInstance().getBoolean(com.huawei.hwireader.R.bool.theme_window_background_gradient)) {
            return new ShadeDrawable(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_start_color),
                    ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_center_color),
                    ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_window_gradient_end_color));
        }
        return ThemeManager.getInstance().getDrawable(com.huawei.hwireader.R.drawable.theme_window_background);
    }

    public static Drawable getToolbarBackground() {
        return ThemeManager.getInstance().getDrawable(com.huawei.hwireader.R.drawable.theme_toolbar_background);
    }

    public static Drawable getStatusBarBackground() {
        return ThemeManager.getInstance().getDrawable(com.huawei.hwireader.R.drawable.theme_statusbar_background);
    }


    public static Drawable getThemeButtonBackground() {
        return ThemeManager.getInstance().getDrawable(com.huawei.hwireader.R.drawable.button_click_bg_1);
    }

    /**
     * 从主题包读取：是否需要添加假状态栏
     */
    public static boolean needAddStatusCover() {
        return ThemeManager.getInstance().getBoolean(com.huawei.hwireader.R.bool.theme_need_add_statuscover);
    }

    /**
     * 给任意view设置背景
     */
    public static void setViewBackground(View v) {
        if (v == null)
            return;
        v.setBackgroundDrawable(getThemeBackground());
    }

    /**
     * ColorStateList takes the first state set that matches. Unchecked boxes get the activity
     * theme's colorControlNormal and checked boxes get the theme font color, and the two sets
     * between them cover every state.
     */
    public static ColorStateList createCheckboxColorStateList(Activity activity) {
        return new ColorStateList(
                new int[][]{
                        {-android.R.attr.state_checked},
                        {android.R.attr.state_checked}
                },
                new int[]{
                        getThemeAttrColor(activity, R.attr.colorControlNormal),
                        ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_color_font)
                }
        );
    }


    /**
     * 获取当前主题中指定属性的color
     */
    @ColorInt
    public static int getThemeAttrColor(Context context, @AttrRes int attr) {
        // Resolves the attribute against the context's theme; an attribute the theme does not
        // define yields 0, a fully transparent color.
        TypedArray array = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            if (array != null) {
                // Recycling in finally releases the TypedArray even when getColor throws.
                array.recycle();
            }
        }
    }



    /**
     * LayoutInflater accepts only one factory and throws once one is set, so the new factory is
     * installed through reflection on its private fields. Any failure is logged through LOG.e and
     * swallowed, leaving the inflater with whatever fields were already written.
     */
    public static void setInflaterFactory(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        try {
            if (android.os.Build.VERSION.SDK_INT <=  android.os.Build.VERSION_CODES.P) {
                // Up to Android 9, clearing mFactorySet lets LayoutInflaterCompat.setFactory2
                // accept a new factory instead of throwing.
                Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
                field.setAccessible(true);
                field.setBoolean(inflater, false);
                LayoutInflaterCompat.setFactory2(inflater, factory);
            } else {
                // android 10
                Field field = LayoutInflater.class.getDeclaredField("mFactory2");
                // On later releases both factory fields are written directly, bypassing the
                // setter's already-set check; since Factory2 extends Factory, the same object
                // serves both lookups.
                field.setAccessible(true);
                field.set(inflater, factory);
                field = LayoutInflater.class.getDeclaredField("mFactory");
                field.setAccessible(true);
                field.set(inflater, factory);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
