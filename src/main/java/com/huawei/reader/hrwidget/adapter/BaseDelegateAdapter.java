/*
 * Delegate adapter base class that builds each holder by inflating the layout that a subclass maps
 * from the view type.
 */
package com.huawei.reader.hrwidget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Collection;

public abstract class BaseDelegateAdapter<T> extends AbsDelegateAdapter<T, RecyclerViewHolder> {
    /**
     * Maps a view type to the layout resource that createHolder inflates for it.
     */
    public abstract int getLayoutType(int viewType);

    public BaseDelegateAdapter() {
        super();
    }

    public BaseDelegateAdapter(T[] data) {
        super(data);
    }

    public BaseDelegateAdapter(Collection<T> dataSource) {
        super(dataSource);
    }

    @NonNull
    @Override
    public RecyclerViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A new holder wraps a freshly inflated view for each call.
        return new RecyclerViewHolder(inflateView(viewGroup, getLayoutType(viewType)));
    }
}
