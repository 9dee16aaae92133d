/*
 * Gives the history list its own holder type, which only forwards the row view and click listener
 * to BaseSwipeRecyclerHolder.
 */
package com.huawei.reader.user.impl.history.ui.adapter;

import android.view.View;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;

public class HistoryRecyclerHolder extends BaseSwipeRecyclerHolder {
    public HistoryRecyclerHolder(View itemView, BaseSwipeRecyclerAdapter.OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);
    }
}
