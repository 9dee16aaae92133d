/*
 * Draws a thin divider above each list item except the one at adapter position 0. The same height
 * is reserved as a top offset, so the line sits in a gap rather than over content.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;

/**
 * 分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public int leftOffset = 0;

    public int rightOffset = 0;

    public int dividerHeight = 1;

    public Paint paint;

    /**
     * Negative offsets and non-positive heights are ignored, keeping the defaults 0, 0 and 1; for
     * example, arguments (0, -5, 8) give height 1, left 0 and right 8.
     */
    public DividerItemDecoration(int dividerHeight, int leftOffset, int rightOffset) {
        if (leftOffset >= 0) {
            this.leftOffset = leftOffset;
        }
        if (rightOffset >= 0) {
            this.rightOffset = rightOffset;
        }
        if (dividerHeight > 0) {
            this.dividerHeight = dividerHeight;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResUtils.getColor(R.color.reader_divider_line_color));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only the top inset is set, and the first item gets none, so no line appears above the
        // list.
        if (parent.getChildAdapterPosition(view) != 0) {
            // 设置itemView的padding值: 左上右下
            outRect.top = dividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Draws into the gap made by getItemOffsets. With a parent 1080 wide, paddings of 16,
            // offsets of 20 and height 2, a child whose top is 300 gets the rectangle left 36, top
            // 298, right 1044, bottom 300.
            if (parent.getChildAdapterPosition(view) != 0) {
                float top = view.getTop() - dividerHeight;
                float left = parent.getPaddingLeft() + leftOffset;
                float bottom = view.getTop();
                float right = parent.getWidth() - parent.getPaddingRight() - rightOffset;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
