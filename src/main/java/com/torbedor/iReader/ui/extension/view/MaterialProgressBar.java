package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * Sizes the spinner like BallProgressBar's fixed sizes (72, 40, 32 or 24 dp); AUTO and CUSTOM
     * keep the size that the layout gives.
     */
    public void setBallSizeType(BallProgressBar.BallSizeType ballSizeType) {
        int dp;
        switch (ballSizeType) {
            case LARGEST:
                dp = 72;
                break;
            case LARGE:
                dp = 40;
                break;
            case MIDDLE:
                dp = 32;
                break;
            case SMALL:
                dp = 24;
                break;
            default:
                return;
        }
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
        requestLayout();
    }
}
