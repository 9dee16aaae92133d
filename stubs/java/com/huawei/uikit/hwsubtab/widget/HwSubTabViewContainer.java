// Stand-in for the Huawei UI kit view HwSubTabViewContainer: the horizontally scrolling holder of the sub-tab strip; the strip draws the selection indicator.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HwSubTabViewContainer extends HorizontalScrollView {
    private final SlidingTabStrip tabStrip;

    public HwSubTabViewContainer(Context context) {
        this(context, null);
    }

    public HwSubTabViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public SlidingTabStrip getTabStrip() {
        return tabStrip;
    }

    /** Scrolls so that the tab at this position is in view. */
    public void scrollToTab(int position) {
        View child = tabStrip.getChildAt(position);
        if (child != null) {
            int target = child.getLeft() - (getWidth() - child.getWidth()) / 2;
            smoothScrollTo(Math.max(0, target), 0);
        }
    }

    /** The row of tab views with an underline below the selected one. */
    public static class SlidingTabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorHeight;
        private int indicatorLeft = -1;
        private int indicatorRight = -1;

        public SlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorHeight = Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density));
            indicatorPaint.setColor(0xFF007DFF);
        }

        public void setIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            invalidate();
        }

        public void setIndicatorBounds(int left, int right) {
            indicatorLeft = left;
            indicatorRight = right;
            invalidate();
        }

        /** Puts the indicator between tab position and the next one, offset 0..1. */
        public void setIndicatorOffset(int position, float offset) {
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            int left = tab.getLeft();
            int right = tab.getRight();
            View next = getChildAt(position + 1);
            if (next != null && offset > 0f) {
                left = (int) (left + (next.getLeft() - left) * offset);
                right = (int) (right + (next.getRight() - right) * offset);
            }
            setIndicatorBounds(left, right);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                int h = getHeight();
                canvas.drawRect(indicatorLeft, h - indicatorHeight, indicatorRight, h, indicatorPaint);
            }
        }
    }
}
