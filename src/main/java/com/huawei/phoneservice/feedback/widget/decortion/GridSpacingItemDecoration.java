/*
 * Sets RecyclerView grid item offsets. Items past the first row get topSpacing above them, and
 * once a span count is set, each column gets left and right insets. The default span count of
 * Integer.MAX_VALUE yields no offsets at all.
 */
package com.huawei.phoneservice.feedback.widget.decortion;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GridSpacingItemDecoration
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int topSpacing;
    public int spacing;
    public int spanCount = Integer.MAX_VALUE;

    public void setSpanCount(int count) {
        spanCount = count;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.top = topSpacing;
        int itemPosition = parent.getChildLayoutPosition(view);
        if (itemPosition < spanCount) {
            outRect.top = 0;
        }

        if (spanCount == Integer.MAX_VALUE) {
            return;
        }

        // spread the horizontal spacing evenly over the columns of a row
        float mw = spacing * (spanCount - 1) * 1.0f / spanCount;
        // Example: spacing 12 and spanCount 3 give mw 8. Columns then get left/right insets of
        // 0/8, 4/4 and 8/0, so each gap is 12 and every item shrinks by 8.
        float left = (spacing - mw) * (itemPosition % spanCount);
        outRect.left = (int) left;
        outRect.right = (int) (mw - left);
    }
}
