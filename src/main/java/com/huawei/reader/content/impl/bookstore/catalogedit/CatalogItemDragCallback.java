/*
 * Drag handling for the catalog management list, built on ItemTouchHelper. A row can be picked up
 * only when its CatalogManagerItemView reports canMove, and it moves vertically only, since
 * swiping is disabled. Each accepted move reorders the adapter's live catalog list in place,
 * notifies the adapter and updates the dividers of the two rows involved. The dragged row is
 * highlighted while selected and made transparent again in clearView.
 */
package com.huawei.reader.content.impl.bookstore.catalogedit;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import java.util.Collections;
import java.util.List;

import unnamed.CatalogItem;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

/**
 * 栏目拖拽移动回调
 */
public class CatalogItemDragCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "Content_Catalog_edit_CatalogItemDragCallback";

    /**
     * Its getCatalogList() returns the live list, so the swaps in onMove change the adapter's data
     * directly.
     */
    public CatalogManagerAdapter adapter;

    public CatalogItemDragCallback(@NonNull CatalogManagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Never triggered, because getMovementFlags passes 0 as the swipe flags.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        //nothing
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the highlight set in onSelectedChanged once the drag or its settle animation
        // ends.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.itemView instanceof CatalogManagerItemView
                && ((CatalogManagerItemView) viewHolder.itemView).canMove()) {
            // Rows that are not CatalogManagerItemView, such as titles and dividers, and rows that
            // can't move get 0, so they can't be dragged.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        return 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder srcViewHolder,
                          @NonNull RecyclerView.ViewHolder targetViewHolder) {
        // Converts RecyclerView positions to indexes in the catalog list by subtracting the single
        // title row placed before this adapter. For example, global position 3 becomes index 2.
        int fromCatalogPos = srcViewHolder.getAdapterPosition() - 1;
        int toCatalogPos = targetViewHolder.getAdapterPosition() - 1;
        // Refuses targets outside the catalog list, such as the title row (index -1) or rows of
        // later sections.
        if (toCatalogPos < 0 || toCatalogPos >= adapter.getItemCount()) {
            Logger.w(TAG, "onMove invalid target position:" + toCatalogPos);
            return false;
        }

        List<CatalogItem> list = adapter.getCatalogList();
        if (!list.get(toCatalogPos).canChangePosition()) {
            Logger.w(TAG, "onMove target can not change position:" + toCatalogPos);
            return false;
        }

        // Adjacent swaps shift the dragged item one slot at a time. Moving index 1 to 3 swaps
        // (1,2) and then (2,3), so the item ends at 3 and the old items 2 and 3 move up to 1 and
        // 2.
        if (fromCatalogPos < toCatalogPos) {
            for (int i = fromCatalogPos; i < toCatalogPos; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromCatalogPos; i > toCatalogPos; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromCatalogPos, toCatalogPos);
        // Only the last row hides its divider. In a list of 4, moving 2 to 3 hides the moved row's
        // divider and shows the target row's divider, since 2 is not the last index.
        if (srcViewHolder.itemView instanceof CatalogManagerItemView) {
            ((CatalogManagerItemView) srcViewHolder.itemView).showOrHideDivider(
                    toCatalogPos != adapter.getItemCount() - 1);
        }

        if (targetViewHolder.itemView instanceof CatalogManagerItemView) {
            ((CatalogManagerItemView) targetViewHolder.itemView).showOrHideDivider(
                    fromCatalogPos != adapter.getItemCount() - 1);
        }

        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Highlights the row when a drag starts. The idle call after release arrives here without
        // a highlight and is reset in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            viewHolder.itemView.setBackgroundColor(ResUtils.getColor(R.color.reader_color_a9_foreground_inverse1));
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
