/*
 * Shows one ChildrenWatchView as a single full-width block, fills it with no per-position data and
 * lays it out with horizontal edge padding and medium vertical margins.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.ChildrenWatchView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogLayoutUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class ChildrenWatchAdapter extends BaseSubAdapter.SimpleSubAdapter {
    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createChildrenWatchView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindView((ChildrenWatchView) view, position);
    }

    /**
     * Position is unused; fillData is given no item, so each bind fills the view the same way.
     */
    public void bindView(ChildrenWatchView view, int position) {
        view.fillData();
    }

    @NonNull
    public ChildrenWatchView createChildrenWatchView(@NonNull Context context) {
        return new ChildrenWatchView(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out this single item. Its left and right margins use the same
        // catalog edge padding as the other adapters here, and its top and bottom margins use
        // reader_margin_m.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginLeft(CatalogLayoutUtils.getEdgePadding());
        layoutHelper.setMarginRight(CatalogLayoutUtils.getEdgePadding());
        layoutHelper.setMarginTop(ResUtils.getDimensionPixelOffset(AppContext.getContext(), R.dimen.reader_margin_m));
        layoutHelper.setMarginBottom(ResUtils.getDimensionPixelOffset(AppContext.getContext(), R.dimen.reader_margin_m));
        return layoutHelper;
    }
}
