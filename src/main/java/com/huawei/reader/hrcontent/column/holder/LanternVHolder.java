/*
 * Horizontal row of LanternView items bound by the nested LanternVItemHolder. That holder sets
 * each item's width from its data and its outer margins from the static
 * LanternVAdapter.paddingSide, read at bind time. It overrides updateColumnParams with an empty
 * body, so the column edge padding never reaches it. The item count comes from
 * getAdapterCountInSub rather than from the data.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.adapter.LanternVAdapter;
import com.huawei.reader.hrwidget.view.LanternView;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BaseColumnItemHolder;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ItemWidthAware;
import unnamed.ResUtils;

/**
 * Lantern V holder
 */
public class LanternVHolder extends BaseHorizontalColumnHolder<LanternView, ItemWidthAware> {
    public LanternVHolder(Context context) {
        super(context);
    }

    @Override
    public BaseColumnItemHolder<LanternView, ItemWidthAware> createItemHolder(@NonNull Context context) {
        return new LanternVItemHolder(context);
    }

    public static class LanternVItemHolder extends BaseColumnItemHolder<LanternView, ItemWidthAware> {

        public LanternVItemHolder(@NonNull Context context) {
            super(context, new LanternView(context));
        }

        @Override
        public void bindData(@NonNull LanternView view, @NonNull ItemWidthAware data, int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = data.getItemWidth();
            // Only the first item gets a start margin and only the last gets an end margin, both
            // paddingSide; all inner margins are 0. With 4 items, item 0 starts with paddingSide
            // and item 3 ends with it.
            layoutParams.setMarginStart(position == 0 ? LanternVAdapter.paddingSide : 0);
            layoutParams.setMarginEnd(position == getAdapterCountInSub() - 1 ?
                    LanternVAdapter.paddingSide : 0);

            //tag 设置
            ColumnState columnParams = data.getColumnParams();
            columnParams.getItemClickHandler().setTarget(view, columnParams.getColumnWrapper(), data.getContentWrapper());

            view.fillData(data.getCoverUrl(), data.getName());
            // The position is 1-based against the adapter count, so position 2 of 4 is read as
            // item 3 of 4.
            view.setContentDescription(ResUtils.getString(AppContext.getContext(),
                    R.string.overseas_screenreader_common_item_of_total, data.getName(), position + 1, getAdapterCountInSub()));
        }

        /**
         * The empty body does not call super, so the base class's column-parameter handling is
         * skipped for these items.
         */
        @Override
        public void updateColumnParams(@NonNull LanternView itemView, @NonNull ColumnData columnData, @NonNull ColumnState columnParams) {
            //nothing
        }
    }
}
