/*
 * Renders one divider row whose side margins come from its MarginParams, with -1 on either side
 * meaning the screen edge padding is used instead. The params object is both the adapter's only
 * item and what the margin logic reads.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcontent.lightread.detail.view.adapter.holder.DividerItemHolder;

import unnamed.ColumnData;
import unnamed.MarginParams;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 分割线
 */
public class LrDetailDividerAdapter extends ContentRecyclerViewAdapter<MarginParams, SingleLayoutHelper> {

    public final MarginParams divider;

    public LrDetailDividerAdapter(@NonNull MarginParams divider) {
        this.divider = divider;
        addItem(divider);
    }

    @NonNull
    @Override
    public AbsItemHolder<MarginParams> createItemHolder(Context context, int viewType) {
        return new DividerItemHolder(context);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldParams, @NonNull ColumnData params) {
        // Example: a marginStart of -1 takes the edge padding, while 0 gives a divider flush with
        // the left edge.
        if (divider.getMarginStart() == -1) {
            getLayoutHelper().setMarginLeft(params.getEdgePadding());
        } else {
            getLayoutHelper().setMarginLeft(divider.getMarginStart());
        }
        // The same rule applies to the right side and is checked on its own, so one side can be
        // fixed while the other follows the screen.
        if (divider.getMarginEnd() == -1) {
            getLayoutHelper().setMarginRight(params.getEdgePadding());
        } else {
            getLayoutHelper().setMarginRight(divider.getMarginEnd());
        }
        return true;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }
}
