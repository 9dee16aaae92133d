/*
 * Collapses and restores the view with id appbar by animating its vertical scroll over 200 ms,
 * fading it out as it scrolls away and back in as it returns. It keeps the same rules as
 * LibraryFrameLayout's setOffset: mIsSpread holds the direction of the last animation started, a
 * running animation in the same direction is kept, and one in the other direction is cancelled.
 */
package com.torbedor.iReader.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;

public class LibraryLinearLayout extends LinearLayout {

    public boolean mIsSpread = true;
    public ValueAnimator mAnimator;
    public static final int ANIMATION_DURATION = 200;

    public LibraryLinearLayout(Context context) {
        super(context);
    }

    public LibraryLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOffset(int topsize) {
        View topLinearLayout = getAppBar();
        // The appbar is looked up by id under this layout, and without it every call is ignored.
        if(topLinearLayout == null){
            return;
        }
        if (topsize == 0) {
            // Restoring runs from the current scroll to 0, so it can start part-way through a
            // collapse, while collapsing starts only when the scroll is 0.
            if (topLinearLayout.getScrollY() != 0) {
                if (mAnimator != null && mAnimator.isRunning()) {
                    if (mIsSpread) {
                        return;
                    }
                    mAnimator.cancel();

                }
                mIsSpread = true;
                mAnimator = ValueAnimator.ofInt(topLinearLayout.getScrollY(), 0);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        topLinearLayout.scrollTo(0, value);
                        topLinearLayout.setAlpha(animation.getAnimatedFraction());
                    }
                });

                mAnimator.setDuration(ANIMATION_DURATION);
                mAnimator.start();
            }
        } else {
            if (topLinearLayout.getScrollY() == 0) {
                if (mAnimator != null && mAnimator.isRunning()) {
                    if (!mIsSpread) {
                        return;
                    }
                    mAnimator.cancel();

                }
                mIsSpread = false;
                // Scrolls from 0 to topsize, e.g. from 0 to 120 px in 200 ms, while alpha drops
                // from 1 to 0.
                mAnimator = ValueAnimator.ofInt(topLinearLayout.getScrollY(), topsize);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        topLinearLayout.scrollTo(0, value);
                        topLinearLayout.setAlpha(1 - animation.getAnimatedFraction());
                    }
                });

                mAnimator.setDuration(ANIMATION_DURATION);
                mAnimator.start();
            }
        }
    }

    private View getAppBar() {
        return findViewById(R.id.appbar);
    }

    public boolean tabIsSpread() {
        // Spread means the appbar sits at scroll 0; a missing appbar counts as not spread.
        View appBar = getAppBar();
        if (appBar == null) {
            return false;
        }
        return appBar.getScrollY() == 0;
    }
}
