/*
 * Row holder for the favorites list that adds nothing of its own, handing the row view and click
 * callback to the base swipe holder.
 */
package com.huawei.reader.user.impl.favorite.view;

import android.view.View;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;

public class FavoriteRecyclerHolder extends BaseSwipeRecyclerHolder {
    public FavoriteRecyclerHolder(View view, BaseSwipeRecyclerAdapter.OnItemClickListener callback) {
        super(view, callback);
    }
}
