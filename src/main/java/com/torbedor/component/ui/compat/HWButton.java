/*
 * A Button that applies the Huawei Chinese medium font through HWRely when constructed; the one-
 * and two-argument constructors chain to the three-argument one, so every constructor gets the
 * font. The pressed and measure overrides only delegate to Button.
 */
package com.torbedor.component.ui.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.HWRely;

public class HWButton extends Button {
    public HWButton(Context context) {
        this(context, null);
    }

    public HWButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HWButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMediumFont();
    }

    private void applyMediumFont() {
        HWRely.setHwChineseMediumFonts(this);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
