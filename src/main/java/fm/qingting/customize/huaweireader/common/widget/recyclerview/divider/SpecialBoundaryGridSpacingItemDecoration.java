package fm.qingting.customize.huaweireader.common.widget.recyclerview.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical grid: the outer rows and columns keep their own boundary margins to the
 * grid's edges (top, bottom, left, right), the cells an even spacing to each other. The column
 * widths stay equal.
 */
public class SpecialBoundaryGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;

    private final int top;

    private final int bottom;

    private final int left;

    private final int right;

    private final int spacing;

    public SpecialBoundaryGridSpacingItemDecoration(int spanCount, int top, int bottom, int left, int right,
        int spacing) {
        this.spanCount = Math.max(1, spanCount);
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        int rows = (state.getItemCount() + spanCount - 1) / spanCount;
        int row = position / spanCount;
        // Each cell gives up the same total width, so the columns stay equal.
        float total = left + right + spacing * (spanCount - 1);
        float perCell = total / spanCount;
        float cellLeft = left + column * (spacing - perCell);
        outRect.left = Math.round(cellLeft);
        outRect.right = Math.round(perCell - cellLeft);
        outRect.top = row == 0 ? top : spacing;
        outRect.bottom = row == rows - 1 ? bottom : 0;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            int swap = outRect.left;
            outRect.left = outRect.right;
            outRect.right = swap;
        }
    }
}
