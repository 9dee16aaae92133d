/*
 * Single-row vlayout adapter that shows one author introduction string. The constructor adds the
 * string as the only item, createItemHolder renders it with a BookDetailAuthorInfoHolder, and
 * screen changes reset the side padding.
 */
package com.huawei.reader.hrcontent.bookdetail.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcontent.bookdetail.view.BookDetailAuthorInfoHolder;

import unnamed.ColumnData;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class BookDetailAuthorInfoAdapter extends ContentRecyclerViewAdapter<String, SingleLayoutHelper> {
    public BookDetailAuthorInfoAdapter(String authorIntro) {
        this.addItem(authorIntro);
    }

    @NonNull
    @Override
    public AbsItemHolder<String> createItemHolder(Context context, int viewType) {
        return new BookDetailAuthorInfoHolder(context);
    }

    /**
     * Copies the new column data's edge padding to the left and right of the single layout and
     * keeps top and bottom at zero. The previous column data is ignored.
     */
    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData columnData, @NonNull ColumnData columnData2) {
        SingleLayoutHelper layoutHelper = getLayoutHelper();
        int edgePadding = columnData2.getEdgePadding();
        layoutHelper.setPadding(edgePadding, 0, edgePadding, 0);
        return false;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }
}
