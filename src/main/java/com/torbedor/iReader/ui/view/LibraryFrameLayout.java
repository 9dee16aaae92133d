/*
 * Slides the search input inside the second child up out of sight and back by animating its scroll
 * offset over 200 ms. setOffset(0) returns it to scroll 0 while fading it in, and any other size
 * scrolls it to that size and keeps it transparent. mIsSpread records the direction of the last
 * animation started, so a repeat call in the same direction is ignored while it runs and a call in
 * the other direction cancels it.
 */
package com.torbedor.iReader.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hwireader.R;

public class LibraryFrameLayout extends FrameLayout {

    public static final int ANIMATION_DURATION = 200;
    public boolean mIsSpread = true;
    public ValueAnimator mAnimator;

    public LibraryFrameLayout(Context context) {
        super(context);
    }

    public LibraryFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOffset(int topsize) {
        // Nothing happens with fewer than two children or when the second child has no search
        // input view.
        if (getChildCount() < 2) {
            return;
        }
        View tab_layout = getChildAt(1);
        if (tab_layout == null || tab_layout.findViewById(R.id.ll_search_input_view) == null) {
            return;
        }
        // Expanding starts from the current scroll, so it can take over part-way through a
        // collapse.
        if (topsize == 0) {
            if (tab_layout.findViewById(R.id.ll_search_input_view).getScrollY() != 0) {
                if (mAnimator != null && mAnimator.isRunning()) {
                    // An expansion already running is left to finish.
                    if (mIsSpread) {
                        return;
                    }
                    mAnimator.cancel();

                }
                mIsSpread = true;
                mAnimator = ValueAnimator.ofInt(tab_layout.findViewById(R.id.ll_search_input_view).getScrollY(), 0);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        tab_layout.findViewById(R.id.ll_search_input_view).scrollTo(0, value);
                        // Alpha follows the animated fraction, rising from 0 to 1 as the scroll
                        // returns to 0.
                        tab_layout.findViewById(R.id.ll_search_input_view).setAlpha(animation.getAnimatedFraction());
                    }
                });
                mAnimator.setDuration(ANIMATION_DURATION);
                mAnimator.start();
            }
        } else {
            // Collapsing only starts from the fully shown position at scroll 0.
            if (tab_layout.findViewById(R.id.ll_search_input_view).getScrollY() == 0) {
                if (mAnimator != null && mAnimator.isRunning()) {
                    if (!mIsSpread) {
                        return;
                    }
                    mAnimator.cancel();

                }
                mIsSpread = false;
                mAnimator = ValueAnimator.ofInt(tab_layout.findViewById(R.id.ll_search_input_view).getScrollY(), topsize);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        tab_layout.findViewById(R.id.ll_search_input_view).scrollTo(0, value);
                        // The input is hidden at once for the whole collapse rather than faded
                        // out.
                        tab_layout.findViewById(R.id.ll_search_input_view).setAlpha(0f);
                    }
                });
                mAnimator.setDuration(ANIMATION_DURATION);
                mAnimator.start();
            }
        }
    }

    public boolean tabIsSpread() {
        // Spread means the search input is at scroll 0; a missing second child or search view
        // counts as not spread.
        if (getChildCount() < 2) {
            return false;
        }
        View top_linear_layout = getChildAt(1);
        if (top_linear_layout == null || top_linear_layout.findViewById(R.id.ll_search_input_view) == null) {
            return false;
        }
        if (top_linear_layout.findViewById(R.id.ll_search_input_view).getScrollY() == 0) {
            return true;
        }
        return false;
    }
}
