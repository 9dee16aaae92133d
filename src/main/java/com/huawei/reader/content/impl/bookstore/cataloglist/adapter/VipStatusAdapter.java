package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.VipStatusLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogLayoutUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * Bookstore column of template 1044: one VipStatusLayout with the user's VIP state and rights.
 * Every bind refreshes it (the cached rights first); it follows login changes and recharges on
 * its own.
 */
public class VipStatusAdapter extends BaseSubAdapter.SimpleSubAdapter {
    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createVipStatusLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindView((VipStatusLayout) view, position);
    }

    public void bindView(VipStatusLayout view, int position) {
        view.fillData(true);
    }

    @NonNull
    public VipStatusLayout createVipStatusLayout(@NonNull Context context) {
        return new VipStatusLayout(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One full-width item, inset by the catalog edge padding on both sides and by
        // reader_margin_m above and below, like the other single-view columns.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginLeft(CatalogLayoutUtils.getEdgePadding());
        layoutHelper.setMarginRight(CatalogLayoutUtils.getEdgePadding());
        layoutHelper.setMarginTop(ResUtils.getDimensionPixelOffset(AppContext.getContext(), R.dimen.reader_margin_m));
        layoutHelper.setMarginBottom(ResUtils.getDimensionPixelOffset(AppContext.getContext(), R.dimen.reader_margin_m));
        return layoutHelper;
    }
}
