/*
 * Check box whose background drawable is swapped according to device checks: on the system UI
 * family matched by Utils.isEmuiOrMagicUI a null background becomes the checkbox selector, and on
 * older devices of one brand, or one named board, any background is replaced by an older-style
 * drawable. The constructor and theme changes call setBackground(null) so these rules take effect.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

public class ZyCheckBox extends CheckBox implements OnThemeChangedListener {
    public ZyCheckBox(Context context) {
        this(context, null);
    }

    public ZyCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing null goes through the override below, which may substitute the device-specific
        // drawable.
        setBackground(null);
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        if (Utils.isEmuiOrMagicUI()) {
            setBackground(null);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (Utils.isEmuiOrMagicUI()) {
            if (background == null) {
                // mutate gives this view its own drawable state, so setting bounds here does not
                // alter other users of the same resource.
                background = Util.getDrawable(R.drawable.hw_checkbox_selector).mutate();
            }
            // Bounds are set to the drawable's minimum size.
            background.setBounds(0, 0, background.getMinimumWidth(), background.getMinimumHeight());
        } else if (Util.isBrandAndLowerAndroid50("sony") || Build.BOARD.equalsIgnoreCase("Lenovo A3860")) {//适配sony及Lenovo A3860的旧样式
            background = getResources().getDrawable(R.drawable.button_check_sony);
            background.setBounds(0, 0, background.getMinimumWidth(), background.getMinimumHeight());
        }
        // On other devices the given drawable, including null, is applied unchanged.
        super.setBackground(background);
    }

    public void setCustomCheckBox(Drawable drawable) {
        setBackground(drawable);
    }
}
