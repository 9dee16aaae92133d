/*
 * Adds an edit mode to the base catalog adapter. In edit mode, draggable rows show a delete icon,
 * taps request an exchange, and a touch that moves past the system touch slop asks the
 * DragStartListener to start a drag; outside edit mode, taps go to onMenuItemClick. A long press
 * turns edit mode on, rebinds the other rows and can start a drag at once. needAnimate decides
 * whether binding plays the delete-icon scale animations: setCatalogBriefs sets it, while adding
 * or showing the hidden last item clears it. The entry matching currentCatalogId gets its own text
 * color.
 */
package com.huawei.reader.content.impl.catalogedit.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.CatalogBrief;

import java.util.List;

import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 可编辑目录列表适配器
 *
 */
public class CatalogsEditMenuAdapter extends CatalogsEditBaseAdapter {
    /**
     * Loaded once in the constructor and shared by every holder's delete icon.
     */
    private final Animation smallToBigAnim;

    private final Animation bigToSmallAnim;

    private ItemLongPressListener longClickListener;

    private DragStartListener dragStartListener;

    /**
     * System touch slop in pixels, used by ItemTouchListener to tell a drag from a tap.
     */
    private final int touchSlop;

    /**
     * Stays on after setCatalogBriefs until addLastInvisibleItem, showLastInvisibleItem or
     * setNeedAnimate changes it.
     */
    private boolean needAnimate = false;

    private boolean editing;

    private String currentCatalogId;

    private final int normalTextColor = ResourceUtils.getColor(R.color.content_catalog_edit_item_normal_text_color);

    private final int currentTextColor =
        ResourceUtils.getColor(R.color.content_catalog_edit_item_current_text_color);

    /**
     * Screen coordinates of the last ACTION_DOWN, shared by every ItemTouchListener, so the most
     * recent press on any row wins.
     */
    private float downX;

    private float downY;

    public CatalogsEditMenuAdapter(Context context) {
        super();
        smallToBigAnim = AnimationUtils.loadAnimation(context, R.anim.content_catalog_edit_anim_small_to_big);
        bigToSmallAnim = AnimationUtils.loadAnimation(context, R.anim.content_catalog_edit_anim_big_to_small);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void addLastInvisibleItem(CatalogBrief catalogBrief) {
        // Cleared before the insert notification so the resulting bind plays no delete-icon
        // animation.
        needAnimate = false;
        super.addLastInvisibleItem(catalogBrief);
    }

    public String getFirstItemCatalogId() {
        List<CatalogBrief> briefs  = getCatalogBriefs();
        if (ListUtils.isEmpty(briefs)) {
            Logger.w("Content_CatalogsEditMenuAdapter", "getFirstItemCatalogId: list is empty return");
            // An empty list gives an empty string instead of reading index 0.
            return "";
        }

        return briefs.get(0).getCatalogId();
    }

    @Override
    public void setCatalogBriefs(List<CatalogBrief> orderCatalogs) {
        // Turns animation on for the binds that follow. Like the base method, this makes no notify
        // call.
        needAnimate = true;
        super.setCatalogBriefs(orderCatalogs);
    }

    public void setCurrentCatalogId(String currentCatalogId) {
        this.currentCatalogId = currentCatalogId;
    }

    public void setDragStartListener(DragStartListener dragStartListener) {
        this.dragStartListener = dragStartListener;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        // Rebinds every row so updateDeleteIcon shows or hides each delete icon for the new mode.
        notifyDataSetChanged();
    }

    public void setNeedAnimate(boolean needAnimate) {
        this.needAnimate = needAnimate;
    }

    /**
     * 设置长按监听
     *
     * @param onItemLongClickListener ItemLongClickListener监听
     */
    public void setOnItemLongClickListener(ItemLongPressListener onItemLongClickListener) {
        this.longClickListener = onItemLongClickListener;
    }

    @Override
    public void showLastInvisibleItem() {
        needAnimate = false;
        super.showLastInvisibleItem();
    }

    private void updateDeleteIcon(CatalogItemHolder holder) {
        // The icon shows only for a draggable row in edit mode. With needAnimate set, it grows in
        // as it appears.
        if (holder.isCanDrag() && editing) {
            ViewUtils.setVisibility(holder.deleteView, View.VISIBLE);
            if (editing && needAnimate) {
                holder.deleteView.startAnimation(smallToBigAnim);
            } else if (needAnimate) {
                holder.deleteView.startAnimation(bigToSmallAnim);
            }
        } else {
            // A non-draggable row never shows the icon, so the shrink animation plays only for
            // draggable rows.
            ViewUtils.setVisibility(holder.deleteView, View.INVISIBLE);
            if (needAnimate && holder.isCanDrag()) {
                holder.deleteView.startAnimation(bigToSmallAnim);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogItemHolder holder, int position) {
        // super runs first because it sets canDrag, which updateDeleteIcon reads, and resets the
        // background and delete icon.
        super.onBindViewHolder(holder, position);
        List<CatalogBrief> briefs  = getCatalogBriefs();
        CatalogBrief catalogBrief = briefs.get(position);

        updateDeleteIcon(holder);
        // Holders are reused, so every row gets a color: the current entry gets currentTextColor
        // and all others get normalTextColor.
        boolean current = StringUtils.isEqual(currentCatalogId, catalogBrief.getCatalogId());
        holder.nameView.setTextColor(current ? currentTextColor : normalTextColor);
        // New listeners are created on each bind, each tied to this holder.
        holder.nameView.setOnLongClickListener(new ItemLongClickListener(holder));
        holder.nameView.setOnTouchListener(new ItemTouchListener(holder));
        holder.deleteView.setOnTouchListener(new ItemTouchListener(holder));
        ItemClickListener clickListener = new ItemClickListener(holder, catalogBrief);
        // This replaces the click listener set by the base class, so name taps go through the
        // editing check in ItemClickListener.
        holder.nameView.setOnClickListener(clickListener);
        holder.deleteView.setOnClickListener(clickListener);
    }

    /**
     * 长按监听
     */
    public interface ItemLongPressListener {
        /**
         * 长按Item时触发此接口
         */
        void onItemLongClick();
    }

    /**
     * 拖动监听
     */
    public interface DragStartListener {
        /**
         * 当通知启动拖动时，调用此方法
         *
         * @param holder 触发拖动的Holder
         */
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    public class ItemClickListener implements View.OnClickListener {

        private CatalogBrief catalogBrief;

        private CatalogItemHolder holder;

        public ItemClickListener(@NonNull CatalogItemHolder holder, @NonNull CatalogBrief catalogBrief) {
            this.holder = holder;
            this.catalogBrief = catalogBrief;
        }

        @Override
        public void onClick(View v) {
            if (itemChangeListener == null) {
                Logger.w("Content_CatalogsEditMenuAdapter", "listener is null return");
                return;
            }

            // For example, tapping a fixed row during editing still reports onMenuItemClick; only
            // draggable rows report an exchange.
            if (editing && holder.isCanDrag()) {
                Logger.i("Content_CatalogsEditMenuAdapter", "on item exchange");
                itemChangeListener.onItemExchange(CatalogsEditMenuAdapter.this, catalogBrief,
                        holder.itemView);
            } else {
                Logger.i("Content_CatalogsEditMenuAdapter", "on item click");
                itemChangeListener.onMenuItemClick(catalogBrief);
            }
        }
    }

    public class ItemLongClickListener implements View.OnLongClickListener {

        private CatalogItemHolder holder;

        public ItemLongClickListener(@NonNull CatalogItemHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the press, so a long press in edit mode does nothing and no
            // click follows it.
            if (CatalogsEditMenuAdapter.this.editing) {
                Logger.i("Content_CatalogsEditMenuAdapter", "isEditing state, stop handle long click.");
                return true;
            }

            Logger.i("Content_CatalogsEditMenuAdapter", "onLongClick: ");

            // Setting the field directly avoids setEditing's full notifyDataSetChanged.
            CatalogsEditMenuAdapter.this.editing = true;

            // Every row except the pressed one is rebound. For example, with 6 rows and index 2,
            // the ranges are (0, 2), covering rows 0 and 1, and (3, 3), covering rows 3 to 5. The
            // pressed row's icon is set directly below instead, with no animation.
            int index = holder.getAdapterPosition();
            notifyItemRangeChanged(0, index);
            notifyItemRangeChanged(index + 1, getCatalogBriefs().size() - index - 1);
            ViewUtils.setVisibility(holder.deleteView, holder.isCanDrag() ? View.VISIBLE : View.INVISIBLE);
            if (longClickListener != null) {
                longClickListener.onItemLongClick();
            }

            // A drag starts at once only for a draggable row, and only when a listener is set.
            if (holder.isCanDrag() && dragStartListener != null) {
                dragStartListener.onStartDrag(holder);
            }
            return true;
        }
    }

    public class ItemTouchListener implements View.OnTouchListener {

        private CatalogItemHolder holder;

        public ItemTouchListener(@NonNull CatalogItemHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves touches on fixed rows to their normal click handling.
            if (!holder.isCanDrag()) {
                Logger.w("Content_CatalogsEditMenuAdapter", "onTouch can not drag return");
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts once movement on either axis exceeds the slop: with a slop of
                    // 16, dx 20 and dy 3 starts it. Nothing records that a drag began, so each
                    // later move past the slop calls onStartDrag again.
                    if ((Math.abs(event.getRawX() - downX) > touchSlop
                            || Math.abs(event.getRawY() - downY) > touchSlop)
                            && dragStartListener != null && editing) {
                        Logger.i("Content_CatalogsEditMenuAdapter", "onTouch start drag");
                        dragStartListener.onStartDrag(holder);
                    }
                    break;
                default:
                    Logger.w("Content_CatalogsEditMenuAdapter", "onTouch: other event");
                    break;
            }
            // Returning false lets the click and long-click listeners on the same views still
            // receive the gesture.
            return false;
        }
    }
}
