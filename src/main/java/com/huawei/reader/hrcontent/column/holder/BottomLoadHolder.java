/*
 * Drives the footer row that loads the next page. bindData turns the LoadMoreItem state into a
 * layout state. A RESET item that has more data switches itself to LOADING and fires the item's
 * callback on the main thread, so simply binding the footer starts the next load. A tap retries in
 * the same way unless a load is already running or there is no more data.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.view.BottomLoadLayout;

import unnamed.BaseColumnHolder;
import unnamed.CastUtils;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.LoadMoreItem;
import unnamed.ThreadPoolUtil;

/**
 * 底部加载 holder
 */
public class BottomLoadHolder extends BaseColumnHolder<BottomLoadLayout, LoadMoreItem> implements View.OnClickListener {
    public BottomLoadHolder(@NonNull Context context) {
        super(context, new BottomLoadLayout(context));
        getView().setOnClickListener(this);
    }

    @Override
    public void bindData(@NonNull BottomLoadLayout view, @NonNull LoadMoreItem data, int position) {
        // The item is stored as the view tag so onClick can recover it from the clicked view.
        view.setTag(data);
        LoadMoreItem.LoadState state = data.getState();
        switch (state) {
            case RESET:
                if (data.hasMore()) {
                    // The state becomes LOADING before the callback is posted, so a rebind or a
                    // click that comes first sees LOADING and does not start a second load.
                    data.setState(LoadMoreItem.LoadState.LOADING);
                    view.setLoading();
                    ThreadPoolUtil.postToMain(() -> data.getClickCallback().callback(null));
                } else {
                    //没有更多数据时会根据变量判断是否显示
                    //暂时不显示对应的 文案
                    view.setNoMoreData(" ");
                    view.post(() -> {
                        if (data.getCanShowIfNoMoreDataFunc().apply()) {
                            view.setNoMoreData(data.getBottomTips());
                        }
                    });
                }
                break;
            case LOADING:
                view.setLoading();
                break;
            case LOAD_FAIL:
                view.setLoadFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateColumnParams(@NonNull BottomLoadLayout view, @NonNull ColumnData columnData, @NonNull ColumnState columnState) {
        int edgePadding = columnData.getEdgePadding();
        // Top and bottom padding are half the edge padding, with integer division: an edge of 32
        // gives 16, and an edge of 33 also gives 16.
        int verticalPadding = edgePadding / 2;
        view.setPadding(edgePadding, verticalPadding, edgePadding, verticalPadding);
    }

    @Override
    public void onClick(View v) {
        LoadMoreItem data = CastUtils.cast(v.getTag(), LoadMoreItem.class);
        // A tap is ignored when the view is not a BottomLoadLayout, the tag yields no
        // LoadMoreItem, a load is already running or no more data exists.
        if (!(v instanceof BottomLoadLayout) || data == null || data.getState() == LoadMoreItem.LoadState.LOADING || !data.hasMore()) {
            return;
        }

        data.setState(LoadMoreItem.LoadState.LOADING);
        ((BottomLoadLayout) v).setLoading();
        ThreadPoolUtil.postToMain(() -> data.getClickCallback().callback(null));
    }
}
