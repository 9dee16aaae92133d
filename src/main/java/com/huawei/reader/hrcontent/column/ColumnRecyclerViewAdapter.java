/*
 * Adapter base that keeps one fixed data object and hands it, together with the view type, to the
 * subclass whenever an item holder is created.
 */
package com.huawei.reader.hrcontent.column;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;

import unnamed.DataItemHolder;
import com.alibaba.android.vlayout.LayoutHelper;

public abstract class ColumnRecyclerViewAdapter<L extends LayoutHelper> extends ContentRecyclerViewAdapter<Object, L> {

    public final Object data;

    public ColumnRecyclerViewAdapter(@NonNull Object data) {
        this.data = data;
    }

    @NonNull
    @Override
    public AbsItemHolder<Object> createItemHolder(Context context, int viewType) {
        // Every holder this adapter creates gets the same data object, whatever its position.
        return createColumnItemHolder(context, data, viewType);
    }

    @NonNull
    public abstract DataItemHolder createColumnItemHolder(Context context, Object data, int viewType);
}
