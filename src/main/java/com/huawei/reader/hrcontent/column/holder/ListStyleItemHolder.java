/*
 * Binds one ColumnBookCard to a horizontal book view. It registers the view, column and content
 * with the column's click handler, and then lets the view fill itself from the card.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.view.BookItemViewH;

import unnamed.BaseColumnItemHolder;
import unnamed.ColumnBookCard;
import unnamed.ColumnState;

/**
 * 用于展示 宫格列表下面的 pub item( pub item占 列表视图)
 */
public class ListStyleItemHolder extends BaseColumnItemHolder<BookItemViewH, ColumnBookCard> {

    public ListStyleItemHolder(Context context) {
        super(context, new BookItemViewH(context));
    }

    @Override
    public void bindData(@NonNull BookItemViewH view, @NonNull ColumnBookCard data, int position) {
        ColumnState columnParams = data.getColumnParams();
        columnParams.getItemClickHandler().setTarget(view, columnParams.getColumnWrapper(), data.getContentWrapper());

        view.fillData(data);
    }
}
