/*
 * Holds one entry of a multi-state selector: its drawable, the state set it matches and an
 * optional text color.
 */
package com.torbedor.iReader.widget.graphics.bean;

import android.graphics.drawable.Drawable;

public class StateWrapper {
    public Drawable mDrawable;
    public int[]    mState;
    public int    mColor;

    /**
     * Leaves mColor at 0, which as a color int is fully transparent.
     */
    public StateWrapper(Drawable drawable, int[] state) {
        mDrawable = drawable;
        mState = state;
    }

    public StateWrapper(Drawable drawable, int[] state,int color) {
        mDrawable = drawable;
        mState = state;
        mColor = color;
    }
}
