/*
 * Holder for favorite rows; it passes the view and item listener to BaseSwipeRecyclerHolder and
 * adds no state.
 */
package com.huawei.reader.user.impl.favorite.ui.adapter;

import android.view.View;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;

/**
 * 自定义Holder
 *
 */
public class FavoriteRecyclerHolder extends BaseSwipeRecyclerHolder {

    public FavoriteRecyclerHolder(View view, BaseSwipeRecyclerAdapter.ItemListener listener) {
        super(view, listener);

    }

}
