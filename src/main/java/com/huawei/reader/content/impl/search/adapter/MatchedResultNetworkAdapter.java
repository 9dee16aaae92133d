/*
 * Binds BookBriefInfo items into matched rows, passing the search key and whether the row is not
 * the last.
 */
package com.huawei.reader.content.impl.search.adapter;

import android.view.View;

import com.huawei.reader.content.impl.search.view.MatchedItemView;
import com.huawei.reader.http.bean.BookBriefInfo;

import unnamed.ExposureUtil;

public class MatchedResultNetworkAdapter extends MatchedResultAdapter {
    public MatchedResultNetworkAdapter(ExposureUtil.VisibilitySource visibilitySource) {
        super(visibilitySource);
    }

    @Override
    public void bindView(View view, int position) {
        bindItem((MatchedItemView) view, position);
    }

    public void bindItem(MatchedItemView itemView, int position) {
        // Every item must be a BookBriefInfo or the cast throws; the final argument is false only
        // on the last row.
        itemView.fillData(position, getKey(), (BookBriefInfo) getItem(position), position != getItemCount() - 1);
    }
}
