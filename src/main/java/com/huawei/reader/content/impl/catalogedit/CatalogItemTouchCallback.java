/*
 * Drives drag-to-reorder and a scale animation for the rows of the catalog edit menu. Rows may be
 * dragged in all four directions but never swiped, and long-press dragging is off, so a drag must
 * be started explicitly on the ItemTouchHelper. On each move, onMove rebuilds the adapter's brief
 * list in the new order and notifies the adapter. The held row grows from 1.0 to 1.15 over 150 ms
 * when a drag starts, and clearView shrinks it from 1.1 to 1.0 over 100 ms. Both animators are
 * shared by all rows, so each start cancels them and drops their old listeners to keep only one
 * view animating.
 */
package com.huawei.reader.content.impl.catalogedit;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.catalogedit.adapter.CatalogsEditBaseAdapter;
import com.huawei.reader.content.impl.catalogedit.adapter.CatalogsEditMenuAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Callback for list drag and animation.
 *
 */
public class CatalogItemTouchCallback extends ItemTouchHelper.Callback {

    private static final String TAG = "Content_CatalogItemTouchCallback";

    private static final int ITEM_HOLD_ANIMATOR_DURATION = 150;

    private static final int ITEM_RELEASE_ANIMATOR_DURATION = 100;

    /**
     * Hold animation scales from 1.0 to 1.15.
     */
    private static final float ITEM_HOLD_ANIMATOR_FLOAT_SMALL = 1.0f;

    private static final float ITEM_HOLD_ANIMATOR_FLOAT_BIG = 1.15f;

    /**
     * Release animation starts at 1.1, not at the 1.15 the hold animation ends on, and settles
     * back to normal size 1.0.
     */
    private static final float ITEM_RELEASE_ANIMATOR_FLOAT_SMALL = 1.1f;

    private static final float ITEM_RELEASE_ANIMATOR_FLOAT_BIG = 1.0f;

    public CatalogsEditMenuAdapter menuAdapter;

    // 放大动画
    public ValueAnimator showAnimator;

    // 缩放动画
    public ValueAnimator hideAnimator;

    /**
     * Both animators are built once here and reused for every drag, with only their duration and
     * listener swapped per use.
     */
    public CatalogItemTouchCallback(@NonNull CatalogsEditMenuAdapter adapter) {
        super();
        this.menuAdapter = adapter;
        // 开始的比例  放大到的比例
        this.showAnimator = ValueAnimator.ofFloat(ITEM_HOLD_ANIMATOR_FLOAT_SMALL, ITEM_HOLD_ANIMATOR_FLOAT_BIG);
        this.hideAnimator = ValueAnimator.ofFloat(ITEM_RELEASE_ANIMATOR_FLOAT_SMALL,
            ITEM_RELEASE_ANIMATOR_FLOAT_BIG);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allowing all four directions lets a row be dragged across a grid as well as along a
        // list.
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // 不设置侧滑
        int swipeFlag = 0;
        // A swipe flag of 0 means ItemTouchHelper never starts a swipe, which leaves onSwiped as a
        // log-only method.
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Logger.i(TAG, "onMove");
        if (target instanceof CatalogsEditBaseAdapter.CatalogItemHolder) {
            CatalogsEditBaseAdapter.CatalogItemHolder targetHolder = (CatalogsEditBaseAdapter.CatalogItemHolder) target;
            // A target row marked as not draggable refuses the swap, so fixed rows keep their
            // place.
            if (!targetHolder.isCanDrag()) {
                return false;
            }
            int holderDragPosition = viewHolder.getAdapterPosition();
            int targetDragPosition = target.getAdapterPosition();
            // The list is edited as a copy and then handed back. For example, dragging from 0 to 2
            // in [A,B,C] removes A to give [B,C], then inserts it at 2 to give [B,C,A].
            List catalogBriefInfos = new ArrayList<>(menuAdapter.getCatalogBriefs());
            Object e = catalogBriefInfos.remove(holderDragPosition);
            catalogBriefInfos.add(targetDragPosition, e);
            menuAdapter.setCatalogBriefs(catalogBriefInfos);
            menuAdapter.notifyItemMoved(holderDragPosition, targetDragPosition);
        }
        // Returning false stops ItemTouchHelper from calling onMoved; the reorder and the
        // notification were already done above.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Logger.i(TAG, "onSwiped");
    }

    @Override
    public boolean isLongPressDragEnabled() {
        Logger.i(TAG, "isLongPressDragEnabled");
        return false;
    }

    /**
     * When the item is held and dropped, the call method can be triggered.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        /*
         * Implementation form of item selection style.
         * viewHolder == null :Indicates that there is currently no drag.
         * ACTION_STATE_SWIPE : Swipe active state
         * ACTION_STATE_DRAG : Drag active state
         * ACTION_STATE_IDLE : Inactive state
         */

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // Either animator may still be running from a previous row, so both are stopped and
            // stripped of listeners before the hold animation is aimed at this row.
            hideAnimator.cancel();
            showAnimator.cancel();
            hideAnimator.removeAllUpdateListeners();
            showAnimator.removeAllUpdateListeners();
            showAnimator.setDuration(ITEM_HOLD_ANIMATOR_DURATION);
            showAnimator.addUpdateListener(new ViewScaleListener(viewHolder.itemView));
            showAnimator.start();
        }
        // The base class still performs its own selection handling after the scale animation is
        // started.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called when the drag ends. The shared animators are reset the same way as in
        // onSelectedChanged before the release animation runs on the dropped row.
        showAnimator.cancel();
        hideAnimator.cancel();
        showAnimator.removeAllUpdateListeners();
        hideAnimator.removeAllUpdateListeners();
        hideAnimator.setDuration(ITEM_RELEASE_ANIMATOR_DURATION);
        hideAnimator.addUpdateListener(new ViewScaleListener(viewHolder.itemView));
        hideAnimator.start();

        super.clearView(recyclerView, viewHolder);
    }

    public static class ViewScaleListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * A weak reference lets a row view be released while an animation still holds this
         * listener.
         */
        public WeakReference<View> viewRef;

        public ViewScaleListener(@NonNull View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            View view = viewRef.get();
            // If the view has already been collected, the frame is skipped.
            if (view == null) {
                return;
            }
            // The animated value is a float because both animators are built with
            // ValueAnimator.ofFloat; the same value sets X and Y so the row scales evenly.
            float value = (float) animator.getAnimatedValue();
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }
}
