/*
 * Builds a horizontal row of lantern entries from the column's content wrappers, and gives each
 * entry a width derived from the layout width so that the row fits the screen. formatData turns
 * the wrappers into ContentColumnItem objects and hands them to setData, and LanternVHolder
 * renders each one. createLayoutHelper picks the row's top margin from lastIsLantern, which
 * callers set beforehand through the chainable setter.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrcontent.column.holder.LanternVHolder;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ContentColumnItem;
import unnamed.ItemWidthAware;
import unnamed.PagedDataHolder;
import unnamed.ResUtils;
import unnamed.bq;

public class LanternVAdapter extends BaseHorizontalAdapter<ItemWidthAware> {

    /**
     * Read once when the class loads, from the application context, so the value stays fixed for
     * the life of the process.
     */
    public static final int paddingSide = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.content_lantern_padding_side);

    /**
     * Read only when the layout helper is created. True gives a reader_margin_m top margin and
     * false gives reader_margin_l, so it must be set before createLayoutHelper runs.
     */
    public boolean lastIsLantern;

    public LanternVAdapter(@NonNull ColumnState columnParent) {
        super(columnParent);
    }

    public LanternVAdapter setLastIsLantern(boolean lastIsLantern) {
        this.lastIsLantern = lastIsLantern;
        return this;
    }

    @Override
    public List<? extends ItemWidthAware> getItems() {
        return null;
    }

    @NonNull
    @Override
    public AbsItemHolder<PagedDataHolder<ItemWidthAware>> createItemHolder(Context context, int viewType) {
        return new LanternVHolder(context);
    }

    @Override
    public void formatData(@Nullable ColumnData oldData, @NonNull ColumnData newData, @NonNull ColumnState p) {
        List<ContentWrapper> wrappers = p.getColumnWrapper().getContentWrappers();
        // Clears the adapter when there are no wrappers, so entries from an earlier column do not
        // stay on screen.
        if (CollectionUtils.isEmpty(wrappers)) {
            replaceAll(null);
            return;
        }
        // Example: a 1080 px layout with a 24 px side padding and five wrappers gives (1080 - 48)
        // / 5 = 206 px per item. The divisor is 5 whatever the wrapper count, and integer division
        // drops any remainder.
        int layoutWidth = newData.getLayoutSize().x;
        // five items share the row; edge padding is subtracted only when the count differs from five
        int itemWidth = wrappers.size() == 5
                ? (layoutWidth - paddingSide * 2) / 5
                : (layoutWidth - paddingSide * 2 - newData.getEdgePadding()) / 5;
        List<ItemWidthAware> items = new ArrayList<>();
        for (ContentWrapper contentWrapper : wrappers) {
            items.add(new ContentColumnItem(p, contentWrapper, itemWidth));
        }
        setData(items);
    }

    @Override
    public bq createLayoutHelper() {
        bq helper = new bq();
        if (lastIsLantern) {
            helper.setMarginTop(ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_m));
        } else {
            helper.setMarginTop(ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_l));
        }
        return helper;
    }
}
