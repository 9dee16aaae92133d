package com.huawei.ui.compat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.HWRely;
import com.torbedor.iReader.theme.loader.ThemeManager;

public class HwTextView extends AppCompatTextView {

    private Integer mEnabledTextAlpha;

    /**
     * Instantiates a new HwTextView.
     *
     * @param context the context
     */
    public HwTextView(Context context) {
        super(context);
        initStyle();
    }

    /**
     * Instantiates a new HwTextView.
     *
     * @param context the context
     * @param attrs attrs
     */
    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    /**
     * Instantiates a new HwTextView.
     *
     * @param context the context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public HwTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    /**
     * Construction applies the same tint and font as later enabled changes.
     */
    private void initStyle() {
        applyEnabledTint();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The tint is applied after the state change so that isEnabled() inside sees the new
        // value.
        applyEnabledTint();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * A disabled view gets alpha 96 of 255 on its text and drawables. When enabled, a light theme
     * forces the text alpha to 255. A dark theme restores the text alpha held before disabling. Enabled
     * drawables get 255 in both themes.
     */
    private void applyEnabledTint() {
        int textColor = getCurrentTextColor();
        // Holds the four start/top/end/bottom slots. Empty slots are null and are skipped below.
        Drawable[] compoundDrawables = getCompoundDrawables();
        int alpha = 255;
        if (ThemeManager.getInstance().isDarkTheme()) {
            if (!isEnabled()) {
                alpha = 96;
                if (mEnabledTextAlpha == null) {
                    mEnabledTextAlpha = Color.alpha(textColor);
                }
                textColor = Color.argb(alpha, Color.red(textColor), Color.green(textColor),
                        Color.blue(textColor));
            } else if (mEnabledTextAlpha != null) {
                textColor = Color.argb(mEnabledTextAlpha, Color.red(textColor),
                        Color.green(textColor), Color.blue(textColor));
                mEnabledTextAlpha = null;
            }
        } else {
            if (!isEnabled()) {
                alpha = 96;
            }
            textColor = Color.argb(alpha, Color.red(textColor), Color.green(textColor),
                    Color.blue(textColor));
        }

        setTextColor(textColor);
        for (int i = compoundDrawables.length - 1; i >= 0; i--) {
            if (compoundDrawables[i] != null) {
                compoundDrawables[i].setAlpha(alpha);
            }
        }

        // The medium font is reapplied on every enabled change.
        HWRely.setHwChineseMediumFonts(this);
    }
}
