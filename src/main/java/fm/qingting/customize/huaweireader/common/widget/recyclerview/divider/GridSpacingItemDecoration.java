package fm.qingting.customize.huaweireader.common.widget.recyclerview.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a vertical grid, the column widths kept equal. With
 * includeEdge the spacing also runs along the grid's outer edges (left, right and above the first
 * row, below every row); without it only between cells.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;

    private final int spacing;

    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // e.g. 3 columns, spacing 30: left/right 30/20, 10/10, 20/30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // e.g. 3 columns, spacing 30: left/right 0/20, 10/10, 20/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            int swap = outRect.left;
            outRect.left = outRect.right;
            outRect.right = swap;
        }
    }
}
