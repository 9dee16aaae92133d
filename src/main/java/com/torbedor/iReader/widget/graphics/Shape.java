/*
 * Collects the constants the shape builders in this package use: the state values are the platform
 * state attribute ids, so they fit StateListDrawable and ColorStateList state arrays directly, and
 * the shape kinds are GradientDrawable's own shape codes.
 */
package com.torbedor.iReader.widget.graphics;

import android.graphics.drawable.GradientDrawable;

public class Shape {
    public static final int EMPTY_STATE    = 0;
    public static final int STATE_ENABLED  = android.R.attr.state_enabled;
    public static final int STATE_FOCUSED =  android.R.attr.state_focused;
    public static final int STATE_SELECTED = android.R.attr.state_selected;
    public static final int STATE_WINDOW_FOCUSED = android.R.attr.state_window_focused;
    public static final int STATE_CHECKED = android.R.attr.state_checked;
    public static final int STATE_CHECKABLE = android.R.attr.state_checkable;
    public static final int STATE_PRESSED  = android.R.attr.state_pressed;



    /**
     * In GradientDrawable these are 0, 1, 2 and 3 for rectangle, oval, line and ring, the numbers
     * ZyShape.createShape compares against.
     */
    public static final int RECTANGLE = GradientDrawable.RECTANGLE;
    public static final int OVAL = GradientDrawable.OVAL;

    public static final int LINE = GradientDrawable.LINE;

    public static final int RING = GradientDrawable.RING;

}
