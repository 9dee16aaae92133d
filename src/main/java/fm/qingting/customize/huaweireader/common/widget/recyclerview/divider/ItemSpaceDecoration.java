package fm.qingting.customize.huaweireader.common.widget.recyclerview.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap, given in dp, between the items of a list laid out vertically (RecyclerView.VERTICAL)
 * or horizontally; no gap after the last item.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;

    private final int space;

    public ItemSpaceDecoration(Context context, int orientation, int spaceDp) {
        this.orientation = orientation;
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = space;
        } else if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.left = space;
        } else {
            outRect.right = space;
        }
    }
}
