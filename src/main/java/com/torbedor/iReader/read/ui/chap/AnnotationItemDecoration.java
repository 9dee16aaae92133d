/*
 * Spaces annotation thumbnails in a grid of 3 columns, or 4 when HwPadHelper.isLand() is true, by
 * splitting the horizontal spacing across each row and adding top spacing to every row after the
 * first.
 */
package com.torbedor.iReader.read.ui.chap;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.Hw.HwPadHelper;

public class AnnotationItemDecoration extends RecyclerView.ItemDecoration
{
    public int topSpacing;
    public int spacing;
    
    public AnnotationItemDecoration(int topSpacing, int spacing)
    {
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }
    
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state)
    {
        // The column count is fixed here and must match the grid's real span count, or the columns
        // computed below will be wrong.
        int spanCount = 3;
        if(HwPadHelper.isLand()){
          spanCount = 4;
        }
        //获取 item 的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        int column = itemPosition % spanCount;//所在列
        // Each item gets spacing*(spanCount-1)/spanCount in total, so the columns stay equal; e.g.
        // spacing 30 and 3 columns give left/right of 0/20, 10/10 and 20/0.
        outRect.left = column * this.spacing / spanCount;
        outRect.right = this.spacing - (column + 1) * this.spacing / spanCount;
        //非第一行设置顶部间距
        if (itemPosition >= spanCount)
        {
            outRect.top = this.topSpacing;
        }
    }
}
