/*
 * Holds an item view of type V in a RecyclerView holder and hands it back typed through
 * getItemView, so callers need no cast.
 */
package com.huawei.reader.content.impl.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder
 */
public class CommonViewHolder<V extends View> extends RecyclerView.ViewHolder {

    public CommonViewHolder(@NonNull V itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public V getItemView() {
        return (V) itemView;
    }
}
