/*
 * Vertical button that stacks an icon above a label, taking its icons, sizes, label color and text
 * from XML styled attributes. Of its three icons (normal, passive, positive), setIconStatus picks
 * which one shows, but only while the button is enabled. Dark theme tints every icon and swaps the
 * label to a theme color list; light theme clears the tint and restores the XML color. Buttons
 * start disabled, and setEnabled keeps icon alpha, child states and the dark label color in step.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.huawei.ui.compat.HwTextView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

public class LocalBooksBottomButton extends LinearLayout implements OnThemeChangedListener {

    /**
     * These fallbacks are in dp and are scaled by display density in the constructor, so at
     * density 3.0 they become 72 px and 30 px.
     */
    public static final int DEFAULT_ICON_SIZE_DP = 24;
    public static final int DEFAULT_TEXT_SIZE_DP = 10;
    public String text;
    public ColorStateList textColor;
    /**
     * The XML color is kept apart from textColor, so switching back from dark theme can restore it
     * after textColor was replaced by the theme list.
     */
    private ColorStateList xmlTextColor;
    public ImageView iconView;
    public HwTextView textView;
    public Drawable normalIcon;
    public Drawable passiveIcon;
    public Drawable positiveIcon;
    public int iconSize;
    public int textSize;

    public LocalBooksBottomButton(Context context) {
        this(context, null);
    }

    public LocalBooksBottomButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LocalBooksBottomButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float localDensity = getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.vellelor.iReaderFree.R.styleable.LocalBooksBottomButton);
        // Attributes are read by position in the styleable array, so these indices must match that
        // array's order.
        normalIcon = typedArray.getDrawable(0);
        passiveIcon = typedArray.getDrawable(2);
        positiveIcon = typedArray.getDrawable(3);
        iconSize = typedArray.getDimensionPixelSize(1, (int) (DEFAULT_ICON_SIZE_DP * localDensity));
        textSize = typedArray.getDimensionPixelOffset(6, (int) (DEFAULT_TEXT_SIZE_DP * localDensity));
        textColor = typedArray.getColorStateList(5);
        xmlTextColor = textColor;
        text = typedArray.getString(4);
        // Every value must be read before this point, because the TypedArray cannot be used after
        // recycle.
        typedArray.recycle();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    /**
     * mutate() gives the drawable its own state, so the filter does not spread to other drawables
     * loaded from the same resource. Clearing the filter in light theme undoes an earlier dark
     * tint.
     */
    private void tintIcon(Drawable drawable) {
        if (null != drawable) {
            if (ThemeManager.getInstance().isDarkTheme()) {
                int wordColor = ThemeManager.getInstance().getColor(R.color.item_h1_text_color);
                drawable.mutate().setColorFilter(wordColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.mutate().setColorFilter(null);
            }
        }
    }

    private void initViews(Context context) {
        tintIcon(normalIcon);
        tintIcon(passiveIcon);
        tintIcon(positiveIcon);

        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);

        iconView = new ImageView(context);
        iconView.setImageDrawable(normalIcon);
        addView(iconView, iconParams);

        textView = new HwTextView(context);
        HWRely.setHwChineseMediumFonts(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textColor = themeTextColor();
        textView.setTextColor(textColor);
        textView.setText(text);

        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = Util.dipToPixel2(2);
        addView(textView, textParams);
        // The button starts disabled, which dims the icon to alpha 96 and blocks setIconStatus
        // until the owner enables it. iconView and textView must already exist here, because
        // setEnabled uses both.
        setEnabled(false);
        setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.selector_btn_txt));
    }

    private ColorStateList themeTextColor() {
        if (ThemeManager.getInstance().isDarkTheme()) {
            return ThemeManager.getInstance().getColorStateList(R.color.hw_item_h1_text_color);
        }
        // When the XML gave no color, the label falls back to black.
        return xmlTextColor == null ? ColorStateList.valueOf(Color.BLACK) : xmlTextColor;
    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        tintIcon(normalIcon);
        tintIcon(passiveIcon);
        tintIcon(positiveIcon);
        setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.selector_btn_txt));
        textColor = themeTextColor();
        if (null != textView) {
            textView.setTextColor(textColor);
        }
        // Calling setEnabled again with the current state reapplies the icon alpha and, in dark
        // theme, the label color list after the switch.
        setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        iconView.setEnabled(enabled);
        // Alpha 255 is fully opaque, while 96 out of 255 leaves about 38% opacity for the disabled
        // look.
        if (enabled) {
            iconView.setImageAlpha(255);// 启用图片透明度
        } else {
            iconView.setImageAlpha(96);// 禁用图片透明度
        }
        if (ThemeManager.getInstance().isDarkTheme()) {
            textView.setTextColor(ThemeManager.getInstance().getColorStateList(R.color.hw_item_h1_text_color));
        }
        textView.setEnabled(enabled);
    }

    public void setIconStatus(IconState state) {
        // A disabled button ignores the request and keeps whichever icon it had, so callers must
        // enable it before switching icons.
        if (iconView.isEnabled()) {
            switch (state) {
                case NONE:
                    iconView.setImageDrawable(normalIcon);
                    break;
                case PASSIVE:
                    iconView.setImageDrawable(passiveIcon);
                    break;
                case POSITIVE:
                    iconView.setImageDrawable(positiveIcon);
                    break;
                default:
                    break;
            }
        }
    }

    public void setText(String s) {
        this.text = s;
        textView.setText(s);
    }

    public enum IconState {
        NONE,   //正常图标
        POSITIVE,
        PASSIVE,
    }
}
