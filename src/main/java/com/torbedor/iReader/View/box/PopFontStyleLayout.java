/*
 * Lays its visible children out in one row, the first at the left padding and the rest spaced by
 * equal gaps from the leftover width, each centred vertically. onMeasure sizes each child from its
 * layout params, but in multi-window mode it gives every child an equal share when the first
 * child's width times the child count exceeds the available width.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class PopFontStyleLayout extends ViewGroup {

    public PopFontStyleLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int count = 0;
        int gap = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (View.GONE != getChildAt(i).getVisibility()) {
                w -= getChildAt(i).getMeasuredWidth();
                count++;
            }
        }
        // Leftover width is split over count-1 gaps, e.g. 300 px with three 60 px children leaves
        // 120 px, so gap = 60; with one visible child no gap applies, and when children are wider
        // than the space the gap stays 0.
        if (count > 1)
            gap = w / (count - 1);
        if (gap < 0)
            gap = 0;
        int left = getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            if (View.GONE != getChildAt(i).getVisibility()) {
                // Subtraction binds tighter than >>, so top is (height - childHeight) / 2 and
                // bottom (height + childHeight) / 2; height 100 and child 40 give 30 to 70.
                getChildAt(i).layout(left, getMeasuredHeight() - getChildAt(i).getMeasuredHeight() >> 1,
                        left + getChildAt(i).getMeasuredWidth(),
                        getMeasuredHeight() + getChildAt(i).getMeasuredHeight() >> 1);
                left += getChildAt(i).getMeasuredWidth() + gap;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();

        int requestWidth = 0;
        if (APP.isInMultiWindowMode) {
            int elementWidth = getChildAt(0).getLayoutParams().width;
            int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int childCount1 = getChildCount();
            if (elementWidth * childCount1 > totalWidth) {
                // Example: width 300 and four children, if dipToPixel2(6) returns 6, gives (300 -
                // 18) / 4 = 70 px per child.
                requestWidth = (totalWidth - (childCount1 - 1) * Util.dipToPixel2(6)) / childCount1;
            }
        }


        for (int i = 0; i < childCount; i++) {
            int childWidth = getChildAt(i).getLayoutParams().width;
            if (requestWidth != 0) {
                childWidth = requestWidth;
            }
            // Width padding is passed as 0, so layout-param widths apply in full; the height spec
            // subtracts vertical padding.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, childWidth);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), getChildAt(i).getLayoutParams().height);

            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    public PopFontStyleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopFontStyleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
