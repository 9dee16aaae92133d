/*
 * An AppCompatButton whose one- and two-argument constructors fall back to
 * R.attr.HWInReadButtonStyle as the default style attribute, so a theme can restyle these buttons
 * in one place.
 */
package com.huawei.ui.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.huawei.hwireader.R;

public class HWInReadButton extends AppCompatButton {
    public HWInReadButton(Context context) {
        this(context, null);
    }

    public HWInReadButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.HWInReadButtonStyle);
    }

    public HWInReadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
