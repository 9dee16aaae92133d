// Stand-in for the FAQ SDK's FaqCITArrayAdapter: a (support library) RecyclerView adapter over a list of items,
// which its subclasses bind by position.
package com.huawei.phoneservice.faq.base.widget;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class FaqCITArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> items = new ArrayList<>();

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
