/*
 * Binds one grid item to a BookItemViewV: the column's click handler receives the view together
 * with the column and content wrappers, and then the view fills itself. Unlike the horizontal item
 * holder, it leaves width and margins unchanged.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.view.BookItemViewV;

import unnamed.BaseColumnItemHolder;
import unnamed.ColumnState;
import unnamed.GridStyleItemBase;

/**
 * 用于展示 宫格列表下面的 pub item(pub item占 宫格视图)
 */
public class GridStyleItemHolder extends BaseColumnItemHolder<BookItemViewV, GridStyleItemBase> {
    public GridStyleItemHolder(@NonNull Context context) {
        super(context, new BookItemViewV(context));
    }

    @Override
    public void bindData(@NonNull BookItemViewV view, @NonNull GridStyleItemBase data, int position) {
        ColumnState columnParams = data.getColumnParams();
        columnParams.getItemClickHandler().setTarget(view, columnParams.getColumnWrapper(), data.getContentWrapper());

        view.fillData(data);
    }
}
