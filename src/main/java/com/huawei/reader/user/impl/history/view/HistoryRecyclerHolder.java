/*
 * Holder for history rows; it only passes the item view and click listener to the swipe-capable
 * base holder and adds no behaviour of its own.
 */
package com.huawei.reader.user.impl.history.view;

import android.view.View;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;

public class HistoryRecyclerHolder extends BaseSwipeRecyclerHolder {

    public HistoryRecyclerHolder(View convertView, BaseSwipeRecyclerAdapter.OnItemClickListener listener) {
        super(convertView, listener);
    }
}
