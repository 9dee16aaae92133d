/*
 * Shows a column title in a ColumnTitleLayout built once in the constructor; bindData hands the
 * item's column state to the layout. Its padding uses the column edge padding on both sides, no
 * top padding and a dimension resource at the bottom. Exposure is disabled.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.view.ColumnTitleLayout;

import unnamed.BaseColumnHolder;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ColumnTitleItem;
import unnamed.ResUtils;

/**
 * 栏目标题 Holder
 */
public class ColumnTitleHolder extends BaseColumnHolder<ColumnTitleLayout, ColumnTitleItem> {

    public ColumnTitleHolder(Context context) {
        super(context, new ColumnTitleLayout(context));
    }

    @Override
    public void bindData(@NonNull ColumnTitleLayout viewHolder, @NonNull ColumnTitleItem item, int position) {
        //未使用 position
        viewHolder.fillData(item.getColumnParams());
    }

    @Override
    public void updateColumnParams(@NonNull ColumnTitleLayout viewHolder, @NonNull ColumnData columnData, @NonNull ColumnState columnState) {
        int paddingSide = columnData.getEdgePadding();
        // The bottom gap comes from a fixed dimension resource, independent of the column data.
        int paddingBottom = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_m);
        viewHolder.setPadding(paddingSide, 0, paddingSide, paddingBottom);
    }

    @Override
    public boolean isNeedExposure() {
        return false;
    }
}
