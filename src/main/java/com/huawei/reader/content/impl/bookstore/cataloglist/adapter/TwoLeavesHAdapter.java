package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.TwoLeavesHorizontalLayout;

import unnamed.ContentAdapterParams;

/**
 * Two-leaves column of the recommendation lists (search results, book detail, VIP list): the
 * same sliding row as TwoLeavesAdapter, but the row scrolls edge to edge with the side padding
 * kept inside it, so the first and last leaves line up with the page content while the others
 * slide under the screen edges.
 */
public class TwoLeavesHAdapter extends TwoLeavesAdapter {
    /**
     * Start and end padding of the row, in pixels.
     */
    public int sidePadding;

    public TwoLeavesHAdapter(@NonNull ContentAdapterParams params, int sidePadding) {
        super(params);
        this.sidePadding = sidePadding;
    }

    @NonNull
    @Override
    public TwoLeavesHorizontalLayout createLayout(@NonNull Context context) {
        TwoLeavesHorizontalLayout layout = super.createLayout(context);
        layout.setPaddingRelative(sidePadding, layout.getPaddingTop(), sidePadding, layout.getPaddingBottom());
        layout.setClipToPadding(false);
        return layout;
    }
}
