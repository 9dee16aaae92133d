/*
 * Shows a card's items in one TwoLeavesHorizontalLayout: createView creates a fresh layout, each
 * bind hands it the whole params object, and a screen resize rebinds.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.TwoLeavesHorizontalLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

import unnamed.ContentAdapterParams;
import unnamed.ScreenResizeListener;

/**
 * 书籍适配器
 */
public class TwoLeavesAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {
    /**
     * Params passed unchanged to the layout on every bind.
     */
    public ContentAdapterParams params;

    public TwoLeavesAdapter(@NonNull ContentAdapterParams params) {
        this.params = params;
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View itemView, int viewType) {
        TwoLeavesHorizontalLayout leavesHorizontalLayout = (TwoLeavesHorizontalLayout) itemView;
        bindLayout(leavesHorizontalLayout, viewType);
    }

    public void bindLayout(TwoLeavesHorizontalLayout layout, int viewType) {
        // All item handling is left to the layout.
        layout.fillData(params);
    }

    @NonNull
    public TwoLeavesHorizontalLayout createLayout(@NonNull Context context) {
        return new TwoLeavesHorizontalLayout(context);
    }

    @Override
    public void onScreenResize() {
        // Rebinding lets the layout refill for the new screen size.
        notifyDataSetChanged();
    }
}
