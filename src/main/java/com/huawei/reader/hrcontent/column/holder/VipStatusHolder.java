/*
 * Shows a VipStatusLayout created once per holder. fillData ignores the item, position and column
 * data and only calls the layout's no-argument fillData, so from this holder's side every bind is
 * identical. Exposure keeps the base class default.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcontent.column.view.VipStatusLayout;

import unnamed.ColumnData;
import unnamed.ColumnItem;

/**
 * 会员状态Holder
 */
public class VipStatusHolder extends AbsItemHolder<ColumnItem> {

    public final VipStatusLayout vipStatusLayout;

    public VipStatusHolder(Context context) {
        super(context);
        vipStatusLayout = new VipStatusLayout(context);
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        return vipStatusLayout;
    }

    @Override
    public void fillData(ColumnItem item, int position, @NonNull ColumnData columnData) {
        vipStatusLayout.fillData();
    }
}
