package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

/**
 * A TitleBar over a "shade": a top-down dark gradient that keeps white title icons readable on
 * a picture header. Lists that fade the title bar in while scrolling get both views
 * (getTitleBar / getShadeView) and drive their alphas; setShadeVisible shows or hides the shade.
 */
public class TitleBarLayout extends FrameLayout {

    public TitleBar mTitleBar;
    public View mShadeView;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadeView = new View(context);
        GradientDrawable shade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x66000000, 0x00000000});
        mShadeView.setBackgroundDrawable(shade);
        mShadeView.setVisibility(GONE);
        addView(mShadeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleBar = new TitleBar(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public View getShadeView() {
        return mShadeView;
    }

    public void setShadeVisible(boolean visible) {
        mShadeView.setVisibility(visible ? VISIBLE : GONE);
    }
}
