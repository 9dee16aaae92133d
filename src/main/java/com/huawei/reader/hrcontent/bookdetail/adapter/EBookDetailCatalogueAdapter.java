/*
 * Single-row vlayout adapter that shows a book's catalogue entry. The constructor stores the click
 * listener and adds the BookInfo as the only item, and every holder built by createItemHolder gets
 * that same listener. On screen changes the row takes the column edge padding at its sides and a
 * dimension resource above and below.
 */
package com.huawei.reader.hrcontent.bookdetail.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookInfo;

import unnamed.BookCatalogueHolder;
import unnamed.ColumnData;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class EBookDetailCatalogueAdapter extends ContentRecyclerViewAdapter<BookInfo, SingleLayoutHelper> {
    public final View.OnClickListener clickListener;

    public EBookDetailCatalogueAdapter(View.OnClickListener onClickListener, @NonNull BookInfo bookInfo) {
        this.clickListener = onClickListener;
        this.addItem(bookInfo);
    }

    @NonNull
    @Override
    public AbsItemHolder<BookInfo> createItemHolder(Context context, int viewType) {
        return new BookCatalogueHolder(context, this.clickListener);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData columnData, @NonNull ColumnData columnData2) {
        // Vertical padding comes from reader_padding_m resolved against the new column data's
        // context, so it is in pixels for that screen; the same value is used for top and bottom.
        int dimensionPixelSize = ResUtils.getDimensionPixelSize(columnData2.getContext(), R.dimen.reader_padding_m);
        getLayoutHelper().setPadding(columnData2.getEdgePadding(), dimensionPixelSize, columnData2.getEdgePadding(), dimensionPixelSize);
        return true;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }
}
