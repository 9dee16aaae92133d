/*
 * Pads grid items by their column and view type, giving full-width items edge spacing on both
 * sides and adding top spacing to every row after the first.
 */
package com.torbedor.iReader.read.ui.chap;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration
{
    public int spanCount;
    public int topSpacing;
    public int innerSpacing;
    public int edgeSpacing;
    
    public GridSpaceItemDecoration(int spanCount, int topSpacing, int innerSpacing, int edgeSpacing)
    {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.innerSpacing = innerSpacing;
        this.edgeSpacing = edgeSpacing;
    }
    
    
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state)
    {
        //获取 item 的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        // The type is read from the adapter, so getAdapter() must not be null when offsets are
        // asked for.
        int type = parent.getAdapter().getItemViewType(itemPosition);
        
        int column = itemPosition % spanCount;//所在列
        
        // Type -1 marks a grid cell, as AnnotationAdapter returns for every item. Outer edges take
        // edgeSpacing and inner edges innerSpacing, each halved, so two neighbours together fill
        // one innerSpacing gap. E.g. 3 columns, edge 20, inner 10 give left/right of 10/5, 5/5 and
        // 5/10. Odd values lose a pixel to integer division.
        if (-1 == type)
        {
            int leftSpacing = 0 == column ? edgeSpacing : innerSpacing;
            int rightSpacing = (spanCount - 1) == column ? edgeSpacing : innerSpacing;
            outRect.left = leftSpacing / 2;
            outRect.right = rightSpacing / 2;
        }
        else
        {
            // Any other view type is padded by the full edgeSpacing on both sides.
            outRect.left = outRect.right = edgeSpacing;
        }
        //非第一行设置顶部间距
        if (itemPosition >= spanCount)
        {
            outRect.top = this.topSpacing;
        }
    }
}
