/*
 * A LinearLayout that can stop layout requests from climbing to its parents. While
 * setLayoutBlocked(true) is in effect, requestLayout no longer calls the framework version; it
 * re-measures and re-lays out this view's own subtree in place, keeping its left, top and width.
 * layoutInProgress guards against re-entry, since children touched during that pass may call
 * requestLayout again and would otherwise recurse.
 */
package com.huawei.ui.view.slidingTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class IsolatedLinearLayout extends LinearLayout {
    public boolean layoutBlocked;
    public boolean layoutInProgress;

    public IsolatedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.layoutBlocked = false;
        this.layoutInProgress = false;
    }

    public IsolatedLinearLayout(Context context) {
        super(context);
        this.layoutBlocked = false;
        this.layoutInProgress = false;
    }

    public IsolatedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layoutBlocked = false;
        this.layoutInProgress = false;
    }

    public void requestLayout() {
        if (this.layoutBlocked) {
            // A request made during the in-place pass is dropped, because that pass already covers
            // the whole subtree.
            if (!this.layoutInProgress) {
                measureAndLayout();
                return;
            }
            return;
        }
        super.requestLayout();
    }

    private void measureAndLayout() {
        // A view not yet laid out has zero size, so the in-place pass is skipped and the request
        // is dropped, not forwarded.
        if (getWidth() != 0 && getHeight() != 0) {
            this.layoutInProgress = true;
            // Marks every view in the subtree dirty so measure and layout redo the children
            // instead of reusing cached results.
            forceLayoutTree(this);
            // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST: the width is
            // fixed at the current width, and the height may be anything up to the current height.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), 1073741824), MeasureSpec.makeMeasureSpec(getHeight(), Integer.MIN_VALUE));
            // Left, top and right stay put; only the bottom moves to the new measured height, e.g.
            // top 100 and measured height 40 give bottom 140.
            layout(getLeft(), getTop(), getRight(), getTop() + getMeasuredHeight());
            this.layoutInProgress = false;
        }
    }

    public void setLayoutBlocked(boolean blocked) {
        this.layoutBlocked = blocked;
    }

    /**
     * Depth-first walk that calls forceLayout on the view and then on every descendant; a plain
     * View ends the recursion.
     */
    public static void forceLayoutTree(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                forceLayoutTree(viewGroup.getChildAt(i));
            }
        }
    }
}
