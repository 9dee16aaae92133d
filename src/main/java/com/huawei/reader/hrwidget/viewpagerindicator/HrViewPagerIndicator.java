/*
 * Hosts one navigator and forwards the pager's scroll, scroll-state and selection callbacks to it,
 * dropping them while none is set. setNavigator swaps navigators: it detaches the old one, clears
 * the children, adds the new one at full size if it is a View, and then attaches it.
 */
package com.huawei.reader.hrwidget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.IndicatorListener;
import com.huawei.hvi.ability.component.log.Logger;

public class HrViewPagerIndicator extends FrameLayout {

    public IndicatorListener navigator;

    public HrViewPagerIndicator(Context context) {
        super(context);
    }

    public HrViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorListener getNavigator() {
        return navigator;
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void setNavigator(IndicatorListener navigator) {
        // Passing the current navigator again is ignored, and so is passing null when none is set.
        if (this.navigator == navigator) {
            Logger.e("HRWidget_HrViewPagerIndicator", "setNavigator:navigator is null");
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromIndicator();
        }
        this.navigator = navigator;
        // Goes through virtual dispatch, so a subclass override of removeAllViews decides what
        // gets cleared.
        removeAllViews();
        // A navigator that is not a View still gets callbacks, but it is neither added as a child
        // nor told it was attached.
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttachToIndicator();
        }
    }
}
