package fm.qingting.customize.huaweireader.common.widget.recyclerview.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: the first and last items keep a boundary margin to the list's
 * edges, the items between them a spacing to each other.
 */
public class SpecialBoundarySpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int boundary;

    private final int spacing;

    public SpecialBoundarySpacingItemDecoration(int boundary, int spacing) {
        this.boundary = boundary;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int start = position == 0 ? boundary : spacing / 2;
        int end = position == count - 1 ? boundary : spacing - spacing / 2;
        outRect.left = rtl ? end : start;
        outRect.right = rtl ? start : end;
    }
}
