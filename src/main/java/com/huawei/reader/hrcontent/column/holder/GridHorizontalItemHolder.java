/*
 * Binds one ItemSpacing entry of a horizontal grid row to a BookItemViewV. It applies the item's
 * precomputed width and its start and end margins, registers the view with the column's click
 * handler, and then lets the view fill itself.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcontent.column.view.BookItemViewV;

import unnamed.BaseColumnItemHolder;
import unnamed.ColumnState;
import unnamed.ItemSpacing;

/**
 * 用于展示 横向滚动内部的 pub item(pub item占 宫格视图)
 */
public class GridHorizontalItemHolder extends BaseColumnItemHolder<BookItemViewV, ItemSpacing> {

    public GridHorizontalItemHolder(@NonNull Context context) {
        super(context, new BookItemViewV(context));
    }

    @Override
    public void bindData(@NonNull BookItemViewV view, @NonNull ItemSpacing data, int position) {
        //设置宽度与间隔信息
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        // The cast relies on the parent adapter having given the view RecyclerView.LayoutParams
        // when it had none.
        layoutParams.width = data.getItemWidth();
        layoutParams.setMarginStart(data.getMarginStart());
        layoutParams.setMarginEnd(data.getMarginEnd());

        //tag 设置
        ColumnState columnParams = data.getColumnParams();
        columnParams.getItemClickHandler().setTarget(view, columnParams.getColumnWrapper(), data.getContentWrapper());

        view.fillData(data);
    }
}
