/*
 * Subclass of CustomHwBottomNavigationView that keeps the three standard View constructors, so it
 * can be built in code or inflated from XML. Its onConfigurationChanged override only calls the
 * superclass.
 */
package com.torbedor.component.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HwBottomNavigationViewCompat extends CustomHwBottomNavigationView {

    public HwBottomNavigationViewCompat(@NonNull Context context) {
        super(context);
    }

    public HwBottomNavigationViewCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomNavigationViewCompat(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
