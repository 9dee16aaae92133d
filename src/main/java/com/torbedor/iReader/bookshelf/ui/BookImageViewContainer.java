/*
 * Recolours a child TextView, found by R.id.tv_expiration_time, with a colour from ThemeManager
 * whenever the theme changes.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;

public class BookImageViewContainer extends LinearLayout implements OnThemeChangedListener {

    public BookImageViewContainer(Context context) {
        super(context);
    }

    public BookImageViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookImageViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The view is looked up on every call, so a layout without that id is silently skipped;
     * themeActivate is not consulted.
     */
    @Override
    public void onThemeChanged(boolean themeActivate) {
        TextView textView = findViewById(R.id.tv_expiration_time);
        if (textView != null) {
            textView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_99000000));
        }
    }
}
