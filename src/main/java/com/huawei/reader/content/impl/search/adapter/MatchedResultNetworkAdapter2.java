/*
 * Binds plain string items into matched rows, relying on the base getItem that returns null past
 * the end.
 */
package com.huawei.reader.content.impl.search.adapter;

import android.view.View;

import com.huawei.reader.content.impl.search.view.MatchedItemView;

import unnamed.ExposureUtil;

public class MatchedResultNetworkAdapter2 extends MatchedResultAdapter2 {
    public MatchedResultNetworkAdapter2(ExposureUtil.VisibilitySource visibilitySource) {
        super(visibilitySource);
    }

    @Override
    public void bindView(View view, int position) {
        bindItem((MatchedItemView) view, position);
    }

    public void bindItem(MatchedItemView itemView, int position) {
        // Every item must be a String; the final argument is false only for the last row.
        itemView.fillData(position, (String) getItem(position), getKey(), position != getItemCount() - 1);
    }
}
