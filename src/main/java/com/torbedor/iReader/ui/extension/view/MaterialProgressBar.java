package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The round loading indicator: an indeterminate progress bar in the theme's colour that spins
 * between startProgressAnim and stopProgressAnim.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }

    public void setProgressColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void startProgressAnim() {
        setVisibility(View.VISIBLE);
        setIndeterminate(true);
    }

    public void stopProgressAnim() {
        setIndeterminate(false);
    }
}
