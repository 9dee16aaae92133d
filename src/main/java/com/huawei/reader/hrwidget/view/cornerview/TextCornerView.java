/*
 * Renders a short single-line label on a GradientDrawable background in one of two size presets.
 * The constructor applies fixed text styling, creates the background and applies the preset
 * through applySizeStyle, the shared step that sets text size, height, width limits and corner
 * shape. setSize and setTagRadius re-run that step only when their value changes. changeStyle
 * supplies text and background color from a TextStyle, or hides the view for null.
 */
package com.huawei.reader.hrwidget.view.cornerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.reader.hrcommon.R;

import unnamed.FontUtils;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * text corner view
 */
public class TextCornerView extends TextView {
    /**
     * 背景
     */
    public GradientDrawable backgroundDrawable;

    /**
     * label margin
     */
    public int labelMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_label_margin);

    /**
     * is big size
     */
    public boolean isBigSize = false;

    /**
     * tag radius.
     */
    public int tagRadius = -1;

    public TextCornerView(@NonNull Context context) {
        this(context, null);
    }

    public TextCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCornerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only big_size is read, defaulting to the small preset, so the array is recycled before
        // any styling runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextCornerView);
        boolean isSize = typedArray.getBoolean(R.styleable.TextCornerView_big_size, false);
        typedArray.recycle();
        applyDefaults(isSize);
    }

    /**
     * Field initializers have already run when the constructor calls this, so labelMargin is
     * resolved for the padding and tagRadius is still -1, which selects the bottom-only corner
     * shape.
     */
    private void applyDefaults(boolean isBigSize) {
        FontUtils.setHwChineseMediumFonts(this);

        // 设置文本颜色
        setTextColor(ResUtils.getColor(R.color.reader_a1_background_color));

        // 文本内边距
        setPadding(labelMargin, 0, labelMargin, 0);
        setGravity(Gravity.CENTER);

        // 不包含字体内边距
        setIncludeFontPadding(false);

        // 单行显示
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        // 设置背景
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            setBackground(backgroundDrawable);
        }

        applySizeStyle(isBigSize);
        int textLength = getText().length();
        // Visibility is tied to whether any text came from the layout, so an unset label starts
        // hidden.
        ViewUtils.setVisibility(this, (textLength > 0));
    }

    private void applySizeStyle(boolean isBigSize) {
        this.isBigSize = isBigSize;
        if (isBigSize) {
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResUtils.getDimensionPixelSize(R.dimen.reader_label_text_size_big));
            setHeight(ResUtils.getDimensionPixelSize(R.dimen.reader_label_height_big));
            setMaxWidth(ResUtils.getDimensionPixelSize(R.dimen.reader_label_max_width_big));
            setMinWidth(ResUtils.getDimensionPixelSize(R.dimen.reader_label_min_width_big));
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResUtils.getDimensionPixelSize(R.dimen.reader_label_text_size));
            setHeight(ResUtils.getDimensionPixelSize(R.dimen.reader_label_height));
            setMaxWidth(ResUtils.getDimensionPixelSize(R.dimen.reader_label_max_width));
            setMinWidth(ResUtils.getDimensionPixelSize(R.dimen.reader_label_min_width));
        }

        if (backgroundDrawable != null) {
            int radius = ResUtils.getDimensionPixelSize(R.dimen.reader_label_radius);
            // A radius of zero or more rounds all four corners equally; with the default -1, only
            // the bottom two are rounded.
            if(tagRadius >= 0) {
                backgroundDrawable.setCornerRadius(tagRadius);
            } else {
                // The values are x/y pairs for top-left, top-right, bottom-right and bottom-left,
                // so with radius r the array {0,0,0,0,r,r,r,r} keeps the top square.
                backgroundDrawable.setCornerRadii(
                        new float[] {0, 0, 0, 0, radius, radius, radius, radius});
            }
        }
    }

    public void changeStyle(TextStyle style) {
        // A null style hides the label and leaves its text and color unchanged.
        ViewUtils.setVisibility(this, style != null);
        if (style != null) {
            // isText picks the field that holds the label: the resource id from the int
            // constructor or the string from the String constructor.
            if (!style.isText) {
                TextViewUtils.setText(this, style.textResId);
            } else {
                TextViewUtils.setText(this, style.text);
            }

            backgroundDrawable.setColor(style.color);
            setBackground(backgroundDrawable);
        }
    }

    public void setSize(boolean isBigSize) {
        if (this.isBigSize == isBigSize) {
            return;
        }
        applySizeStyle(isBigSize);
    }

    /**
     * 配置标签半径
     * @param tagRadius 标签半径
     */
    public void setTagRadius(int tagRadius) {
        // The corner shape is set only in applySizeStyle, so a new radius reapplies the current
        // size preset.
        if (this.tagRadius == tagRadius) {
            return;
        }
        this.tagRadius = tagRadius;
        applySizeStyle(isBigSize);
    }

    public static class TextStyle {
        public Boolean isText = false;

        public int color;

        public int textResId;

        public String text;

        public TextStyle(@ColorInt int color, @StringRes int textResId) {
            this.color = color;
            this.textResId = textResId;
            this.isText = false;
        }

        public TextStyle(@ColorInt int color, String text) {
            this.color = color;
            this.text = text;
            this.isText = true;
        }
    }
}
