/*
 * Shows one column title item, built from the column state, in a single-item layout. Screen
 * changes leave it as is.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcontent.column.holder.ColumnTitleHolder;

import java.util.List;

import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ColumnTitleItem;
import unnamed.ContentItem;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 板块标题
 */
public class ColumnTitleAdapter extends BaseColumnAdapter<ColumnTitleItem> {

    public ColumnTitleAdapter(@NonNull ColumnState columnParams) {
        super(columnParams);
        // Added once, so the adapter always holds exactly this one title item.
        addItem(new ColumnTitleItem(columnParams));
    }

    @Override
    public List<? extends ContentItem> getItems() { return null; }

    @Override
    public void applyScreenParams(@Nullable ColumnData oldParams, @NonNull ColumnData newParams,
        @NonNull ColumnState columnParams) {

    }

    @NonNull
    @Override
    public AbsItemHolder<ColumnTitleItem> createItemHolder(Context context, int viewType) {
        return new ColumnTitleHolder(context);
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() { return new SingleLayoutHelper(); }
}
