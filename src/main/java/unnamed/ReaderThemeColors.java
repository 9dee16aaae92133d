/*
 * Holds the reader screen's theme colors and applies them to views. Two static fields,
 * themeTextColor and themeBackgroundColor, hold the active theme, with zero meaning no theme. The
 * setters tint text, backgrounds, drawables and tab shapes only while the matching field is
 * non-zero; otherwise they leave the view alone. The exception is the three-argument setTextColor,
 * which falls back to a caller color. getAlphaColor scales a color's alpha, the shape helpers
 * build GradientDrawables, and getThemeBg maps background names to fixed colors.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

/**
 * 获取阅读界面主题颜色
 * 
 */
public class ReaderThemeColors {
    /**
     * Zero doubles as the no-theme marker, so fully transparent black cannot be used as a theme
     * color.
     */
    public static final int themeColorNone = 0;
    public static final int themeColorF = 0xFFC9A482;
    public static final int themeColorJ = 0xFF788593;
    public static final int themeColorL = 0xFFBABABD;
    public static final int themeColorH = 0xFF653C61;
    public static final int themeBg1Color = 0xFF3A3131;
    public static final int textColorPrimary = 0xFF8B572A;
    public static final int textColorSecondary = 0xFF8B572A;
    public static final int themeYejianColor = 0xF5181922;
    public static final int themeHuyanColor = 0xFFCCE8CF;
    public static final int themePagerColor = 0xFFEFD6C0;
    public static final int themeBg2Color = 0xFFF5F4F0;
    public static final int themeBg3Color = 0xFF022535;

    /**
     * Shared by the setters below; zero turns off theming of text, drawables and tab shapes.
     */
    public static int themeTextColor = themeColorNone; // 阅读界面当前主题
    /**
     * Zero turns off both setBackground methods.
     */
    public static int themeBackgroundColor = themeColorNone; // 阅读界面当前主题

    /**
     * 获取颜色带有透明通道
     */
    public static int getAlphaColor(int color, float alpha) {
        int oldA = Color.alpha(color);
        // Scales the existing alpha rather than replacing it, truncating toward zero: alpha 255
        // with 0.25 gives 63.75, stored as 63.
        int a = (int) (oldA * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    /**
     * 获取默认的Drawable
     */
    public static Drawable getShapeDrawable(int solidColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(solidColor);
        gd.setStroke(strokeWidth, strokeColor);
        gd.setCornerRadius(radius);
        return gd;
    }

    /**
     * 获取已选中的Drawable
     */
    public static Drawable getStateDrawable(int solidColorSelect, int solidColorUnSelect, int strokeColorSelect,
                                            int strokeColorUnSelect, int strokeWidthSelect, int strokeWidthUnSelect, float radius) {
        GradientDrawable drawableSelected = new GradientDrawable();
        drawableSelected.setColor(solidColorSelect);
        drawableSelected.setStroke(strokeWidthSelect, strokeColorSelect);
        drawableSelected.setCornerRadius(radius);

        GradientDrawable drawableUnSelected = new GradientDrawable();
        drawableUnSelected.setColor(solidColorUnSelect);
        drawableUnSelected.setStroke(strokeWidthUnSelect, strokeColorUnSelect);
        drawableUnSelected.setCornerRadius(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The empty state set matches any view state, so it must be added after the selected
        // entry, or it would always win.
        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, drawableSelected);
        stateListDrawable.addState(new int[] {}, drawableUnSelected);
        return stateListDrawable;
    }

    /**
     * 获得具体的背景颜色
     */
    public static int getThemeBg(String bgColor) {
        // Unknown names, including null, fall through to the menu background resource color.
        if ("theme_pager".equals(bgColor)) {
            return themePagerColor;
        } else if ("theme_bg2".equals(bgColor)) {
            return themeBg2Color;
        } else if ("theme_bg1".equals(bgColor)) {
            return themeBg1Color;
        } else if ("theme_bg_huyan".equals(bgColor)) {
            return themeHuyanColor;
        } else if ("theme_bg_yejian7".equals(bgColor)) {
            return themeYejianColor;
        } else if ("theme_bg3".equals(bgColor)) {
            return themeBg3Color;
        } else {
            return APP.getResources().getColor(R.color.read_menu_bg);
        }
    }

    /**
     * 重置当前主题的文本与背景颜色
     */
    public static void setCurrentTheme() {
        // Clears both fields. After this, every setter except the three-argument setTextColor
        // leaves views and drawables unchanged.
        themeTextColor = themeColorNone;
        themeBackgroundColor = themeColorNone;
    }

    /**
     * 统一设置多个主题用到的背景
     */
    public static void setBackground(View view) {
        if (themeBackgroundColor != themeColorNone && view != null) {
            view.setBackgroundColor(themeBackgroundColor);
        }
    }

    public static void setBackground(View view, float alpha) {
        if (themeBackgroundColor != themeColorNone && view != null) {
            // The factor applies to the theme color's own alpha: the night color's 0xF5 (245) with
            // 0.5 gives 122.
            view.setBackgroundColor(getAlphaColor(themeBackgroundColor, alpha));
        }
    }

    /**
     * 统一设置多个主题用到的文本颜色
     */
    public static void setTextColor(TextView tv) {
        if (themeTextColor != themeColorNone && tv != null) {
            tv.setTextColor(themeTextColor);
        }
    }

    public static void setTextColor(TextView tv, int colorNormal, float alphaNormal) {
        // Always sets a color, with the alpha factor applied in both branches. tv must be non-null
        // here because it is not checked.
        if (themeTextColor == themeColorNone) {
            tv.setTextColor(getAlphaColor(colorNormal, alphaNormal));
        } else {
            tv.setTextColor(getAlphaColor(themeTextColor, alphaNormal));
        }
    }

    /**
     * tab 背景
     */
    public static void setShapeBackground(View v) {
        if (themeTextColor != themeColorNone && v != null) {
            // Transparent fill. The selected stroke uses the accent color, and the normal stroke
            // is the theme text color at a quarter of its alpha (e.g. 255 becomes 63).
            int solidColor = 0;
            int strokeColorSelected = APP.getResources().getColor(R.color.color_common_text_accent);
            int strokeColorNormal = getAlphaColor(themeTextColor, 0.25F);
            int strokeWidthSelected = APP.getResources().getDimensionPixelSize(R.dimen.shape_selected_stroke_width);
            int strokeWidthNormal = 2;
            float radius = APP.getResources().getDimensionPixelSize(R.dimen.dp_16);

            // Six arguments select the two-state overload, so the stroke changes with the view's
            // selected state.
            v.setBackgroundDrawable(getShapeDrawable(
                    solidColor,
                    strokeColorSelected,
                    strokeColorNormal,
                    strokeWidthSelected,
                    strokeWidthNormal,
                    radius
            ));
        }
    }

    /**
     * tab 背景
     */
    public static void setShapeAnimateBackground(View v, int color) {
        if (themeTextColor != themeColorNone && v != null) {
            int strokeWidth = 2;
            float radius = APP.getResources().getDimensionPixelSize(R.dimen.dp_16);

            // Four arguments select the single-state shape, so this border does not react to
            // selection.
            v.setBackgroundDrawable(getShapeDrawable(
                    0,
                    color,
                    strokeWidth,
                    radius
            ));
        }
    }

    /**
     * imageview颜色logo
     */
    public static void setImageDrawable(ImageView iv) {
        if (themeTextColor != themeColorNone && iv != null) {
            setColorDrawable(iv.getDrawable());
        }
    }

    /**
     * 设置drawable颜色
     */
    public static Drawable setColorDrawable(Drawable d) {
        if (themeTextColor != themeColorNone && d != null) {
            // mutate gives the drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource.
            d = d.mutate();
            // SRC_IN replaces every visible pixel with the theme color while keeping the
            // drawable's alpha.
            d.setColorFilter(themeTextColor, PorterDuff.Mode.SRC_IN);
        }
        return d;
    }

    public static void setColorDrawable(Drawable d, float alphaNormal) {
        if (themeTextColor != themeColorNone && d != null) {
            // SRC_ATOP draws the faded theme color only over the drawable's visible pixels.
            d.setColorFilter(getAlphaColor(themeTextColor, alphaNormal), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 获取已选中的Drawable
     */
    public static Drawable getShapeDrawable(
            int solidColor,
            int strokeColorSelect,
            int strokeColorUnSelect,
            int strokeWidthSelect,
            int strokeWidthUnSelect,
            float radius
    ) {
        // Both states share the fill and corner radius and differ only in stroke width and color.
        GradientDrawable drawableSelected = new GradientDrawable();
        drawableSelected.setColor(solidColor);
        drawableSelected.setStroke(strokeWidthSelect, strokeColorSelect);
        drawableSelected.setCornerRadius(radius);

        GradientDrawable drawableUnSelected = new GradientDrawable();
        drawableUnSelected.setColor(solidColor);
        drawableUnSelected.setStroke(strokeWidthUnSelect, strokeColorUnSelect);
        drawableUnSelected.setCornerRadius(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, drawableSelected);
        stateListDrawable.addState(new int[] {}, drawableUnSelected);

        return stateListDrawable;
    }
}
