/*
 * Shows one VIP status card whose item is not built from column data. The constructor adds a
 * single placeholder item, made from an empty content wrapper at position 0. formatData only
 * applies the column's edge padding as the left, right and top margins. A VIP renewal or an
 * account change marks every item as changed, so the holder binds the card again.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrcontent.column.holder.VipStatusHolder;
import com.huawei.reader.http.bean.Content;

import java.util.List;

import unnamed.AccountChangeListener;
import unnamed.ColumnContentItem2;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ContentItem3;
import unnamed.VipRenewListener;
import unnamed.bq;
import unnamed.zo;

public class VipStatusAdapter extends BaseColumnAdapter<ContentItem3> implements VipRenewListener, AccountChangeListener {

    public final bq layoutHelper2 = new bq();

    public VipStatusAdapter(@NonNull ColumnState columnParent) {
        super(columnParent);
        // The placeholder is added once, here. formatData does not replace it.
        addItem(new ColumnContentItem2(columnParent, new ContentWrapper("", new Content(), 0)));
    }

    @NonNull
    @Override
    public AbsItemHolder<ContentItem3> createItemHolder(Context context, int viewType) {
        return new VipStatusHolder(context);
    }

    @Override
    public List<? extends ContentItem3> getItems() {
        return null;
    }

    @Override
    public zo createLayoutHelper() {
        return layoutHelper2;
    }

    @Override
    public void formatData(@Nullable ColumnData oldData, @NonNull ColumnData newData, @NonNull ColumnState p) {
        layoutHelper2.setMarginLeft(newData.getEdgePadding());
        layoutHelper2.setMarginRight(newData.getEdgePadding());
        layoutHelper2.setMarginTop(newData.getEdgePadding());
    }

    @Override
    public void onVipRenew() {
        // Marks every current item as changed, so each one is bound again.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onAccountChange(int changeFlag) {
        // The change flag is not read: any account change rebinds every item.
        notifyItemRangeChanged(0, getItemCount());
    }
}
