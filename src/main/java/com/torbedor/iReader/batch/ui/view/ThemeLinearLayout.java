/*
 * A LinearLayout that passes theme changes on to its direct children: each child that implements
 * OnThemeChangedListener gets onThemeChanged with the same flag, and other children are skipped.
 */
package com.torbedor.iReader.batch.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torbedor.iReader.theme.listener.OnThemeChangedListener;

public class ThemeLinearLayout extends LinearLayout implements OnThemeChangedListener {
    public ThemeLinearLayout(Context context) {
        super(context);
    }

    public ThemeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        // Only direct children are visited; deeper views get the call only if a child forwards it,
        // as a nested ThemeLinearLayout does.
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof OnThemeChangedListener) {
                ((OnThemeChangedListener) getChildAt(i)).onThemeChanged(isDark);
            }
        }
    }
}
