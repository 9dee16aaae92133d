/*
 * Shows one load-more footer whose state lives in the passed LoadMoreItem. The setters change that
 * item and then ask the list to rebind it.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcontent.column.holder.BottomLoadHolder;

import java.util.List;

import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ContentItem;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.LoadMoreItem;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 底部加载更多
 */
public class BottomLoadAdapter extends BaseColumnAdapter<LoadMoreItem> {

    public final LoadMoreItem loadItem;

    public BottomLoadAdapter(@NonNull LoadMoreItem loadItem) {
        // The column state is taken from the item itself rather than passed separately.
        super(loadItem.getColumnParams());
        this.loadItem = loadItem;
        // The item is added once here and is the adapter's only element.
        addItem(loadItem);
    }

    @NonNull
    @Override
    public AbsItemHolder<LoadMoreItem> createItemHolder(Context context, int viewType) { return new BottomLoadHolder(context); }

    @Override
    public LayoutHelper createLayoutHelper() { return new SingleLayoutHelper(); }

    @Override
    public List<? extends ContentItem> getItems() { return null; }

    @Override
    public void applyScreenParams(@Nullable ColumnData oldParams, @NonNull ColumnData newParams, @NonNull ColumnState columnParams) {

    }

    public void setHasMore(boolean hasMore) {
        loadItem.setHasMore(hasMore);
        // Rebinding makes the holder read the updated flag from the shared item. setState below
        // follows the same pattern.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setState(@NonNull LoadMoreItem.LoadState state) {
        loadItem.setState(state);
        notifyItemRangeChanged(0, getItemCount());
    }
}
