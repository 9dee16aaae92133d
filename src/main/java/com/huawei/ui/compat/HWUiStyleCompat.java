/*
 * Builds tinted drawables and color state lists for buttons and text, plus two color helpers that
 * scale lightness or set alpha. Shape drawables come from a chain of createShapeDrawable overloads
 * that fill in defaults and end in one GradientDrawable builder. getStateListDrawable tints a
 * resource drawable through a ColorStateList made by createColorStateList. On API levels below
 * Lollipop it falls back to getStateListDrawableCompat, which gives each state its own drawable
 * and color filter. The color-list overloads order their state specs so that the empty "any state"
 * spec is always last.
 */
package com.huawei.ui.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.torbedor.iReader.tools.Util;

public class HWUiStyleCompat {

    /**
     * The stroke uses the background color, so the border blends into the fill, and the shape is
     * always a rectangle.
     */
    public static Drawable createRectShapeDrawable(int backgroundColor, int strokeWidth, int radius) {
        return createShapeDrawable(backgroundColor, backgroundColor, strokeWidth, radius,
                GradientDrawable.RECTANGLE);
    }

    /**
     * Defaults the gradient type to LINEAR_GRADIENT and forwards to the full overload.
     */
    public static Drawable createShapeDrawable(int backgroundColor, int strokeColor, int strokeWidth, int radius,
            int shapeType) {
        return createShapeDrawable(backgroundColor, strokeColor, strokeWidth, radius, GradientDrawable.LINEAR_GRADIENT,
                shapeType);
    }

    public static Drawable createShapeDrawable(int backgroundColor, int strokeColor, int strokeWidth, int radius,
            int gradientType, int shapeType) {
        // A new GradientDrawable is built on every call, so callers never share mutable state
        // through the result.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor); // 背景颜色
        gradientDrawable.setGradientType(gradientType);
        gradientDrawable.setShape(shapeType); // 形状
        gradientDrawable.setCornerRadius(radius);// 圆角
        gradientDrawable.setStroke(strokeWidth, strokeColor); // 描边

        return gradientDrawable;
    }

    /**
     * 按钮selector drawable
     */
    public static Drawable getStateListDrawable(final Context context, @DrawableRes int drawableRes
            , @ColorInt int textColor, @ColorInt final int defaultColor) {
        // Lollipop and later tint natively with the ColorStateList; older versions get a per-state
        // StateListDrawableCompat built from the same list.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        ColorStateList mTextColor = createColorStateList(textColor, defaultColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Wrapping and mutating keeps the tint from reaching other users of the same resource
            // drawable, which share its constant state.
            drawable = DrawableCompat.wrap(drawable).mutate();

            DrawableCompat.setTintList(drawable, mTextColor);
            return drawable;
        }
        return getStateListDrawableCompat(drawable, mTextColor, defaultColor);
    }

    public static Drawable getStateSingleDrawable(final Context context, @DrawableRes int drawableRes
            , @ColorInt final int defaultColor) {
        // Mutated before tinting so the single tint stays on this copy only.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        return getStateSingleDrawable(drawable, defaultColor);
    }

    /**
     * 无selector 效果
     */
    public static Drawable getStateSingleDrawable(Drawable drawable, @ColorInt final int defaultColor) {
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, defaultColor);
        return wrapDrawable;
    }

    /**
     * 获取StateListDrawable, 5个状态的颜色
     *
     * @param defaultColor 默认Normal状态的颜色，也作为其他状态取不到颜色时的默认值
     */
    public static Drawable getStateListDrawableCompat(Drawable drawable, ColorStateList mTextColor
            , final int defaultColor) {

        final StateListDrawableCompat drawableCompat = new StateListDrawableCompat();
        // Each state gets its own instance from the drawable's constant state, so each can carry a
        // different color filter.
        Drawable normalDrawable = drawable.getConstantState().newDrawable();
        Drawable pressedDrawable = drawable.getConstantState().newDrawable();
        Drawable selectedDrawable = drawable.getConstantState().newDrawable();
        Drawable focusedDrawable = drawable.getConstantState().newDrawable();
        Drawable disableDrawable = drawable.getConstantState().newDrawable();
        int[] selectedState =
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
        int[] pressedState =
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        int[] focusedState =
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        int[] disableState = new int[]{-android.R.attr.state_enabled};
        int[] normalState = new int[]{};

        // Each color comes from matching the exact state set against the list. With
        // createColorStateList(textColor, defaultColor), selected gives BLACK, pressed and focused
        // give the darkened color, and disabled gives 0. Selected is registered before pressed
        // here, the reverse of the list's order.
        drawableCompat.addState(selectedState, selectedDrawable, new PorterDuffColorFilter(
                mTextColor.getColorForState(selectedState, defaultColor)
                , PorterDuff.Mode.SRC_ATOP));
        drawableCompat.addState(pressedState, pressedDrawable, new PorterDuffColorFilter(
                mTextColor.getColorForState(pressedState, defaultColor)
                , PorterDuff.Mode.SRC_ATOP));
        drawableCompat.addState(focusedState, focusedDrawable, new PorterDuffColorFilter(
                mTextColor.getColorForState(focusedState, defaultColor)
                , PorterDuff.Mode.SRC_ATOP));
        drawableCompat.addState(disableState, disableDrawable, new PorterDuffColorFilter(
                mTextColor.getColorForState(disableState, defaultColor)
                , PorterDuff.Mode.SRC_ATOP));
        // Normal uses defaultColor directly instead of a lookup, and it is added last because its
        // empty state set matches anything.
        drawableCompat.addState(normalState, normalDrawable, new PorterDuffColorFilter(
                defaultColor, PorterDuff.Mode.SRC_ATOP));

        return drawableCompat;
    }


    public static ColorStateList createColorStateList(int textColor, int defaultColor) {
        // Darkens to 80% lightness, so a color with lightness 0.5 becomes 0.4. Focused and pressed
        // share that color, disabled is 0 (fully transparent), and selected is black.
        int darkColor = changeColorByLight(textColor, 0.8f);
        return createColorStateList(textColor, darkColor, 0, darkColor, Color.BLACK);
    }

    /**
     * create color list for text color
     */
    public static ColorStateList createColorStateList(int normal, int focused, int disabled, int pressed,
                                                      int selected) {
        // A ColorStateList returns the first spec that matches. Pressed therefore wins over
        // selected when both are set, and the empty spec at index 4 must stay last or it would
        // shadow the others.
        int[] colors = new int[]{pressed, selected, focused, disabled, normal};
        int[][] states = new int[5][2];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[3] = new int[]{-android.R.attr.state_enabled};
        states[4] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * create color list for background
     */
    public static ColorStateList createColorStateList(int normalState, int disableState, int pressState) {
        // Same first-match rule: pressed, then disabled, then the empty catch-all spec for normal.
        int[] colors = new int[]{pressState, disableState, normalState};
        int[][] states = new int[3][2];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * 修改颜色亮度
     *
     * @param color    需要修改的颜色
     * @param darkness darkness为修改后的比例
     * @return 修改亮度之后的颜色值
     */
    public static int changeColorByLight(int color, float darkness) {
        // A zero or negative factor returns the color unchanged, and a factor above 1 lightens
        // instead of darkening.
        if (darkness > 0) {
            float[] hsl = new float[3];
            Util.rgb2hsl(color, hsl);
            // Index 2 is the lightness component, so only lightness changes and the hue and
            // saturation components are passed back as they were.
            hsl[2] *= darkness;
            color = Util.hsl2rgb(hsl[0], hsl[1], hsl[2]);
        }
        return color;
    }

    /**
     * 修改颜色透明度
     *
     * @param color    需要修改的颜色
     * @param alpha    透明度
     * @return 修改透明度之后的颜色值
     */
    public static int changeColorByAlpha(int color, float alpha) {
        // Expects alpha in 0..1 and drops the input's alpha. For example, 0.5 gives (int) 127.5 =
        // 127.
        return Color.argb((int)(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

}
