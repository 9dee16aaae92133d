/*
 * Draws a horizontal divider above every item except adapter position 0. getItemOffsets reserves
 * dividerHeight pixels above each such item, and onDraw paints a rectangle into exactly that gap.
 * The rectangle spans the RecyclerView's padded width, narrowed by the left and right insets.
 */
package com.huawei.reader.content.view.bookdetail;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;

import unnamed.ResourceUtils;

/**
 * 分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These defaults are kept when the constructor receives a negative inset or a non-positive
     * height.
     */
    public int leftInset = 0;
    public int rightInset = 0;
    public int dividerHeight = 1;
    public Paint dividerPaint;
    
    /**
     * Example: (0, -5, 16) keeps the default height of 1 and leftInset 0, and sets rightInset to
     * 16.
     */
    public DividerItemDecoration(int dividerHeight,int leftInset,int rightInset) {      
        if(leftInset >= 0) {
            this.leftInset = leftInset;
        }
        if(rightInset >= 0) {
            this.rightInset = rightInset;
        }
        if(dividerHeight>0) {
            this.dividerHeight = dividerHeight;
        }
              
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.reader_divider_line_color));
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Despite its name, this holds the adapter position. Only position 0 gets no top gap, and
        // a view with no position (-1) still gets one.
        int dataSize = parent.getChildAdapterPosition(view);
        if(dataSize != 0) {
            outRect.top = dividerHeight;
        }
    }
    
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);        
        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            int dataSize = parent.getChildAdapterPosition(childView);

            if(dataSize != 0) {
                // Example: a child whose top is 300 with a divider height of 2 gets a rectangle
                // from y 298 to 300, the gap reserved in getItemOffsets.
                float top = childView.getTop() - dividerHeight;
                float left = parent.getPaddingLeft() + leftInset;
                float buttom = childView.getTop();
                // The right edge is the parent width minus its right padding and the right inset,
                // mirroring the left edge computation.
                float right = parent.getWidth() - parent.getPaddingRight() - rightInset;
                c.drawRect(left, top, right, buttom, dividerPaint);
            }
                                   
        }
    
    }
    
}
