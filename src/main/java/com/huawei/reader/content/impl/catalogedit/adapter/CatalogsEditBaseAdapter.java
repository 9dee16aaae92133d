/*
 * Backs a RecyclerView of catalog entries with one list, binding each entry's name into an
 * inflated item layout and passing name taps to an OnItemChangeListener as exchange requests. The
 * list can end with an entry that is bound but hidden. addLastInvisibleItem appends it with
 * lastItemInvisible set, and showLastInvisibleItem clears the flag and rebinds the final row.
 * CatalogsEditMenuAdapter overrides the mutators and the bind step and calls super, so this
 * binding runs before its own.
 */
package com.huawei.reader.content.impl.catalogedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.CatalogBrief;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 可以拖动排序的适配器
 */
public class CatalogsEditBaseAdapter extends RecyclerView.Adapter<CatalogsEditBaseAdapter.CatalogItemHolder> {
    /**
     * Shared with subclasses. getCatalogBriefs hands out this same instance, so edits made through
     * it change what is shown without any notify call.
     */
    public List<CatalogBrief> catalogBriefs = new ArrayList<>();

    public OnItemChangeListener itemChangeListener;

    /**
     * While true, the entry at the final position is bound as GONE; no other position checks this
     * flag.
     */
    public boolean lastItemInvisible = false;

    /**
     * The flag is set before the insert notification, so the new last row is hidden when it binds.
     */
    public void addLastInvisibleItem(CatalogBrief catalogBrief) {
        catalogBriefs.add(catalogBrief);
        lastItemInvisible = true;
        notifyItemInserted(catalogBriefs.size() - 1);
    }

    /**
     * 获取目录信息
     *
     * @return 目录列表
     */
    public List<CatalogBrief> getCatalogBriefs() {
        return catalogBriefs;
    }

    public int getCount() {
        return catalogBriefs.size();
    }

    @Override
    public int getItemCount() {
        return catalogBriefs.size();
    }

    public void removeData(CatalogBrief brief) {
        // indexOf matches by equals. For a brief not in the list it gives -1, and the method logs
        // and returns without changing anything. The index is taken before removal because
        // notifyItemRemoved needs the old position.
        int removeIndex = catalogBriefs.indexOf(brief);
        if (removeIndex < 0) {
            Logger.w("Content_CatalogsEditBaseAdapter", "removeData: index is out of range return");
            return;
        }

        // remove(Object) drops the first equal element, which is the one at removeIndex.
        catalogBriefs.remove(brief);
        notifyItemRemoved(removeIndex);
    }

    /**
     * 设置目录信息
     *
     * @param orderCatalogs 需要设置的目录列表
     */
    public void setCatalogBriefs(List<CatalogBrief> orderCatalogs) {
        // The contents are replaced in place, so a list obtained from getCatalogBriefs stays
        // current. Null or empty input leaves the list empty. No notify call is made here.
        catalogBriefs.clear();
        if (ListUtils.isNotEmpty(orderCatalogs)) {
            catalogBriefs.addAll(orderCatalogs);
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public void showLastInvisibleItem() {
        lastItemInvisible = false;
        // Only the final position is rebound, so the hidden entry must still be last when this
        // runs.
        notifyItemChanged(catalogBriefs.size() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogItemHolder holder, int position) {
        CatalogBrief catalogBrief = catalogBriefs.get(position);
        // Recycled holders move between positions, so canDrag is refreshed from the brief on every
        // bind.
        holder.canDrag = catalogBrief.canChangePosition();

        holder.nameView.setText(catalogBrief.getCatalogName());
        // The background and hidden delete icon are reset on each bind so a reused holder carries
        // nothing over from its previous row.
        holder.nameView.setBackground(ResourceUtils.getDrawable(R.drawable.content_catalog_edit_item_bg));
        ViewUtils.setVisibility(holder.deleteView, View.INVISIBLE);
        // For example, with 5 entries and the flag set, position 4 is GONE and positions 0 to 3
        // are VISIBLE.
        if (position == catalogBriefs.size() -  1 && lastItemInvisible) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // onItemVisible fires on every bind of a visible row, not once per entry.
            if (this.itemChangeListener != null) {
                this.itemChangeListener.onItemVisible();
            }
        }
        // The listener keeps the brief captured at bind time; a later bind replaces it.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemChangeListener != null) {
                    itemChangeListener.onItemExchange(CatalogsEditBaseAdapter.this, catalogBrief,
                            holder.itemView);
                }
            }
        });
    }

    @NonNull
    @Override
    public CatalogItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.content_catalog_edit_recycle_item_layout, parent,
                false);
        return new CatalogItemHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes when it moves or an earlier
        // entry is removed.
        return position;
    }

    public interface OnItemChangeListener {
        /**
         * ItemView显示后调用
         */
        void onItemVisible();

        /**
         * 当用户想对两个条目交换位置时，调用此方法
         *
         * @param adapter       触发的适配器
         * @param fromCatalog   来源的catalog
         * @param fromItemView  来源的Item view，可以使用此View显示动画
         */
        void onItemExchange(@NonNull CatalogsEditBaseAdapter adapter, @NonNull CatalogBrief fromCatalog,
                @NonNull View fromItemView);

        /**
         * 当条目被点击时触发
         *
         * @param catalogBrief 被点击的目录
         */
        void onMenuItemClick(@NonNull CatalogBrief catalogBrief);
    }

    /**
     * 可拖动的Item
     */
    public static class CatalogItemHolder extends RecyclerView.ViewHolder {

        public ImageView deleteView;

        public TextView nameView;

        /**
         * Set in onBindViewHolder from the bound brief.
         */
        public boolean canDrag;

        public CatalogItemHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) ViewUtils.findViewById(itemView, R.id.tv_catalog_item_name);
            this.deleteView = (ImageView) ViewUtils.findViewById(itemView, R.id.iv_catalog_item_delete);
        }

        public boolean isCanDrag() {
            return canDrag;
        }
    }
}
