// Stand-in for the FAQ SDK's FaqCITViewHolder: a RecyclerView holder that finds the views of its row by id once and
// keeps them.
package com.huawei.phoneservice.faq.base.widget;

import android.util.SparseArray;
import android.view.View;

import android.support.v7.widget.RecyclerView;

public class FaqCITViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public FaqCITViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
