/*
 * Text view that reads a forced text color from styled attributes and, on devices of one brand
 * running below Android 5.0 as Util.isBrandAndLowerAndroid50 reports, replaces any color set
 * through either setTextColor overload with that forced color. setTextColorForce bypasses the
 * replacement. The medium font is applied once at construction.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vellelor.iReaderFree.R;
import com.huawei.HWRely;
import com.torbedor.iReader.tools.Util;

public class ZyCompatTextView extends AppCompatTextView {
    public int forcedTextColor = 0;
    public float textDimension = 0;

    public ZyCompatTextView(Context context) {
        super(context);
    }

    public ZyCompatTextView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute, which is also used when reading the styled
        // attributes below.
        this(context, attrs, -1);
    }

    public ZyCompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingPreferenceItemTextView, defStyleAttr, 0);
        // Index 0 is the forced color and index 1 a pixel size; 0 for the color means nothing is
        // forced.
        forcedTextColor = arr.getColor(0, 0);
        textDimension = arr.getDimensionPixelSize(1, 0);
        arr.recycle();
        HWRely.setHwChineseMediumFonts(this);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        if (Util.isBrandAndLowerAndroid50("vivo") && forcedTextColor != 0) {
            // A forced value of 0 can never apply, because 0 is treated as unset.
            color = forcedTextColor;
        }
        super.setTextColor(color);
    }

    /**
     * Calls the superclass directly, skipping the device check in the override.
     */
    public void setTextColorForce(@ColorInt int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        if (Util.isBrandAndLowerAndroid50("vivo") && forcedTextColor != 0) {
            // The whole color state list is replaced by one plain color, so state-dependent text
            // colors are lost on matching devices.
            super.setTextColor(forcedTextColor);
        } else {
            super.setTextColor(colors);
        }
    }
}
