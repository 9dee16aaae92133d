/*
 * Shows a column's content as a horizontal row of lantern items packed into one paged holder. The
 * row's top margin depends on lastIsLantern, read when the layout helper is created. getItems
 * returns null, so kid-mode changes do not update these items.
 */
package com.huawei.reader.hrcontent.column.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrcontent.column.holder.LanternHHolder;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.ContentItem;
import unnamed.LanternItem;
import unnamed.PagedDataHolder;
import unnamed.ResourceUtils;
import unnamed.ShareCapable;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 灯箱横向滑动列表
 */
public class LanternHAdapter extends BaseHorizontalAdapter<ShareCapable> {

    /**
     * Read only inside createLayoutHelper, so it has to be set before the layout helper is
     * requested to take effect.
     */
    public boolean lastIsLantern;

    public LanternHAdapter(@NonNull ColumnState columnParams) {
        super(columnParams);
    }

    @Override
    public List<? extends ContentItem> getItems() { return null; }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        SingleLayoutHelper lh = new SingleLayoutHelper();
        // A medium top margin when lastIsLantern is set, otherwise a large one.
        if (lastIsLantern) {
            lh.setMarginTop(ResourceUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_m));
        } else {
            lh.setMarginTop(ResourceUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_l));
        }
        return lh;
    }

    @NonNull
    @Override
    public AbsItemHolder<PagedDataHolder<ShareCapable>> createItemHolder(Context context, int viewType) { return new LanternHHolder(context); }

    @Override
    public void applyScreenParams(@Nullable ColumnData oldParams, @NonNull ColumnData newParams, @NonNull ColumnState columnParams) {
        List<ShareCapable> items = new ArrayList<>();
        // Screen params are not used, and every call rebuilds one LanternItem per wrapper.
        for (ContentWrapper w : columnParams.getColumnWrapper().getContentWrappers()) {
            items.add(new LanternItem(columnParams, w));
        }
        setData(items);
    }

    /**
     * Returns this so the flag can be set in a chain right after construction.
     */
    public LanternHAdapter setLastIsLantern(boolean lastIsLantern) {
        this.lastIsLantern = lastIsLantern;
        return this;
    }
}
