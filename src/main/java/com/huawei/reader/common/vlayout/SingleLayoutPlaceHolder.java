/*
 * Item holder for the placeholder rows that a single layout shows when its adapter has no data; it
 * builds a plain 1×1 View and binds nothing.
 */
package com.huawei.reader.common.vlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ColumnData;

public class SingleLayoutPlaceHolder<T> extends AbsItemHolder<T> {
    public SingleLayoutPlaceHolder(Context context) {
        super(context);
    }

    @Override // com.huawei.reader.common.vlayout.AbsItemHolder
    @NonNull
    public View createView(@NonNull ViewGroup viewGroup) {
        View view = new View(viewGroup.getContext());
        // A 1-pixel view takes up almost no space while still giving the layout a row to place.
        view.setLayoutParams(new RecyclerView.LayoutParams(1, 1));
        return view;
    }

    @Override // com.huawei.reader.common.vlayout.AbsItemHolder
    public void fillData(T data, int position, @NonNull ColumnData columnData) {
    }
}
