package com.huawei.ui.compat;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * StateListDrawable whose states each tint their own drawable, for platforms without tint lists.
 */
public class StateListDrawableCompat extends StateListDrawable {
    /**
     * Adds the drawable for the state set, tinted by the colour filter (none when null).
     */
    public void addState(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        if (drawable != null && colorFilter != null) {
            drawable.setColorFilter(colorFilter);
        }
        addState(stateSet, drawable);
    }
}
