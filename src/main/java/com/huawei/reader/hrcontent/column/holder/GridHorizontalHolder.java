/*
 * A horizontal row whose items are vertical book views. Each item holder is a
 * GridHorizontalItemHolder, which sets its own width and margins from the ItemSpacing data. The
 * recycler-view hook only calls the base hook, which is empty.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.base.view.HorizontalRecyclerView;
import com.huawei.reader.hrcontent.column.view.BookItemViewV;

import unnamed.BaseColumnItemHolder;
import unnamed.ItemSpacing;

/**
 * Grid横向 holder
 */
public class GridHorizontalHolder extends BaseHorizontalColumnHolder<BookItemViewV, ItemSpacing> {

    public GridHorizontalHolder(@NonNull Context context) {
        super(context);
    }

    @Override
    public BaseColumnItemHolder<BookItemViewV, ItemSpacing> createItemHolder(@NonNull Context context) {
        //宽度是在具体实现时在直接修改的
        return new GridHorizontalItemHolder(context);
    }

    @Override
    public void onRecyclerViewCreated(@NonNull HorizontalRecyclerView recyclerView) {
        super.onRecyclerViewCreated(recyclerView);
    }
}
