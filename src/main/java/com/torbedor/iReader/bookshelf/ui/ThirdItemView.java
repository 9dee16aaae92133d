/*
 * Text view used for both the title and the buttons built by ThirdAccountLayout. On a theme change
 * it reloads its text color from ThemeManager, and views not marked as left views also get a fresh
 * rounded background tinted with the theme's tertiary color. setLeftView chooses which of the two
 * paths applies.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;

public class ThirdItemView extends AppCompatTextView implements OnThemeChangedListener {
    public boolean leftAligned = false;
    public ThirdItemView(Context context) {
        super(context);
    }

    public ThirdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        if (leftAligned){
            setTextColor(ThemeManager.getInstance().getColor(R.color.color_E6000000));
        } else {
            setTextColor(ThemeManager.getInstance().getColor(R.color.color_E6000000));
            // The cast requires this drawable resource to be a GradientDrawable; its fill is then
            // replaced with the themed tertiary color.
            GradientDrawable gradientUp =(GradientDrawable) getResources().getDrawable(R.drawable.third_account_tv_bg);
            gradientUp.setColor(ThemeManager.getInstance().getColor(R.color.color_common_tertiary));
            setBackground(gradientUp);
        }
    }

    public void setLeftView(boolean isLeft) {
        this.leftAligned = isLeft;
    }
}
