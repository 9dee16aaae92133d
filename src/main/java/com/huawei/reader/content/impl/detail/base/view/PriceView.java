/*
 * Arranges exactly two child views, the first and second children, either side by side or stacked,
 * depending on whether both fit across the width the parent offers. onMeasure stores the two
 * children and sets fitsInOneRow, and onLayout relies on both, so a layout pass must follow a
 * measure pass. If either child is missing, it logs an error, measures as zero by zero and places
 * nothing.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppLog2;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PriceView extends ViewGroup {
    /**
     * Both gaps are 4 dp converted to pixels once, when the class loads.
     */
    public static final int horizontalGap = ResUtils.dp2Px(4.0f);
    public static final int verticalGap = ResUtils.dp2Px(4.0f);
    public View firstView;
    public View secondView;
    /**
     * Written in every onMeasure that finds two children; it chooses the layout branch in
     * onLayout.
     */
    public boolean fitsInOneRow = true;

    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // The children come from the last onMeasure, so this branch places nothing until a measure
      // pass has found both.
      if (firstView != null && secondView != null) {
        ViewUtils.layoutRelative(firstView,
            getPaddingLeft(),
            getPaddingTop(),
            getPaddingLeft() + firstView.getMeasuredWidth(),
            getPaddingTop() + firstView.getMeasuredHeight());

        // In one row the second child starts one horizontal gap after the first child's right edge
        // and shares its top.
        if (fitsInOneRow) {
          ViewUtils.layoutRelative(secondView,
                  getPaddingLeft() + firstView.getMeasuredWidth() + horizontalGap,
                  getPaddingTop(),
                  getPaddingLeft() + firstView.getMeasuredWidth() + horizontalGap + secondView.getMeasuredWidth(),
                  getPaddingTop() + secondView.getMeasuredHeight());
          return;
        }

        // In two rows the second child goes one vertical gap below the first and is indented by
        // the horizontal gap.
        ViewUtils.layoutRelative(secondView,
                getPaddingLeft() + horizontalGap,
                getPaddingTop() + firstView.getMeasuredHeight() + verticalGap,
                getPaddingLeft() + secondView.getMeasuredWidth() + horizontalGap,
                getPaddingTop() + firstView.getMeasuredHeight() + verticalGap + secondView.getMeasuredHeight());
      } else {
        AppLog2.e("Content_BDetail_PriceView", "PriceView must host two direct child");
      }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // getChildAt returns null past the last child, so zero or one child drops into the error
      // branch.
      firstView = getChildAt(0);
      secondView = getChildAt(1);
      if (firstView != null && secondView != null) {
        // Children are measured against the full parent spec first, so their sizes are known
        // before the one-row test.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int originWidth = getPaddingLeft() + getPaddingRight();
        int originHeight = getPaddingTop() + getPaddingBottom();
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int totalWidth = firstView.getMeasuredWidth() + secondView.getMeasuredWidth() + originWidth + horizontalGap;
        // Example: if the gap converts to 8 px, with no padding, widths 100 and 60 and a spec size
        // of 150, the total is 168, so the views are stacked.
        fitsInOneRow = totalWidth <= maxWidth;

        int desireWidth = 0;
        // Only AT_MOST derives a width from content; EXACTLY and UNSPECIFIED take the spec size as
        // it is.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
          if (fitsInOneRow) {
            desireWidth = totalWidth;
          } else {
            // Continuing the example, two rows need max(100, 60 + 8) = 100 px plus padding, since
            // the second row is indented by the gap.
            desireWidth = Math.max(firstView.getMeasuredWidth(), secondView.getMeasuredWidth() + horizontalGap) + originWidth;
          }
        } else {
          desireWidth = maxWidth;
        }

        int desireHeight = 0;
        if (View.MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
          if (fitsInOneRow) {
            desireHeight = Math.max(firstView.getMeasuredHeight(), secondView.getMeasuredHeight()) + originHeight;
          } else {
            // Stacked height is both heights plus one vertical gap and vertical padding.
            desireHeight = firstView.getMeasuredHeight() + secondView.getMeasuredHeight() + originHeight + verticalGap;
          }
        } else {
          desireHeight = maxHeight;
        }
        setMeasuredDimension(desireWidth, desireHeight);
      } else {
        AppLog2.e("Content_BDetail_PriceView", "PriceView must host two direct child");
        // A zero size keeps the empty view from taking space while the child count is wrong.
        setMeasuredDimension(0, 0);
      }
    }
}
