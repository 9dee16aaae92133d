/*
 * Groups a card's items into threes and shows all groups in one ThreeLeavesHorizontalLayout,
 * placed by a single-item layout helper with a top margin. The groups are built once in the
 * constructor; binds pass them with the params to the layout, and resizes only rebind.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.ThreeLeavesHorizontalLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentAdapterParams;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.ResUtils;
import unnamed.ScreenResizeListener;
import unnamed.SimpleItem;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.Triple4;

/**
 * 书籍适配器
 */
public class ThreeLeavesAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    /**
     * Built once from the constructor's items; later changes to the params' items are not
     * reflected here.
     */
    public List<Triple4.UniformTriple<SimpleItem>> triples = new ArrayList<>();

    public ContentAdapterParams params;

    public ThreeLeavesAdapter(@NonNull ContentAdapterParams params) {
        this.params = params;
        // Items are grouped in threes. Six items give two triples; with seven, the last item that
        // cannot fill a group is skipped.
        for (int index = 0; index + 2 < params.getItems().size(); index += 3) {
            triples.add(
                    new Triple4.UniformTriple<>(params.getItems().get(index), params.getItems().get(index + 1),
                            params.getItems().get(index + 2)));
        }
    }

    @NonNull
    @Override
    public String getSubViewKey(int dataIndex) {
        // Returns the same key for every data index.
        return ThreeLeavesHorizontalLayout.class.getName();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View itemView, int viewType) {
        ThreeLeavesHorizontalLayout horizontalLayout = (ThreeLeavesHorizontalLayout) itemView;
        bindLayout(horizontalLayout, viewType);
    }

    public void bindLayout(ThreeLeavesHorizontalLayout layout, int viewType) {
        // The layout receives both the params and the prepared triples.
        layout.fillData(params, triples);
    }

    @NonNull
    public ThreeLeavesHorizontalLayout createLayout(@NonNull Context context) {
        return new ThreeLeavesHorizontalLayout(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Lays out one item, with a top margin of reader_margin_l.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginTop(ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l));
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Resizes only rebind; the groups stay as built.
        notifyDataSetChanged();
    }
}
