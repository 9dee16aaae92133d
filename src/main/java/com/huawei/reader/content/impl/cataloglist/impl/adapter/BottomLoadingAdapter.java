/*
 * Drives the footer at the bottom of a list through three states. Binding the footer in RESET with
 * more data available switches to LOADING and fires loadCallback, so the next page is requested as
 * soon as the footer is bound; with no more data it shows the no-more text instead. A click
 * retries after a failure. Callers report results through refreshHasMore or setLoadFail, and each
 * state change rebinds the footer view that was created last.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.BottomLoadingLayout;

import unnamed.ResultCallback11;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 底部加载更多视图的adapter，有更多数据时在绑定或点击后启动加载更多
 */
public class BottomLoadingAdapter extends BaseSubAdapter.SimpleSubAdapter implements View.OnClickListener {
    public boolean hasMore;

    /**
     * Only the most recently created layout is kept, and refreshLayout rebinds that one.
     */
    public BottomLoadingLayout loadingLayout;

    public LoadState state = LoadState.RESET;

    public ResultCallback11<Void> loadCallback;

    public String noMoreText;

    public enum LoadState {
        /**
         * 重置状态，未在加载
         */
        RESET,
        /**
         * 正在加载中
         */
        LOADING,
        /**
         * 加载失败
         */
        LOAD_FAIL
    }

    public BottomLoadingAdapter(@NonNull ResultCallback11<Void> loadCallback) {
        this.loadCallback = loadCallback;
    }

    public BottomLoadingAdapter(@NonNull ResultCallback11<Void> loadCallback, String noMoreText) {
        this.loadCallback = loadCallback;
        this.noMoreText = noMoreText;
    }

    /**
     * 更新视图状态
     * @param state 状态
     */
    private void setState(LoadState state) {
        // Setting the state it already has does nothing, so the view is not rebound.
        if (this.state != state) {
            this.state = state;
            refreshLayout();
        }
    }

    /**
     * 刷新视图
     */
    private void refreshLayout() {
        if (loadingLayout != null) {
            bindLayout(loadingLayout, 0);
        }
    }

    @Override
    @NonNull
    public View createItemView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindItemView(View view, int position) {
        bindLayout((BottomLoadingLayout) view, position);
    }

    public void bindLayout(BottomLoadingLayout layout, int position) {
        switch (state) {
            case RESET:// 重置状态时，并且有更多数据时，进行主动请求
                if (hasMore) {
                    // setState rebinds the kept layout in LOADING, so the loading view appears
                    // before the callback runs; if the callback calls refreshHasMore or
                    // setLoadFail before returning, that later state is what remains.
                    setState(LoadState.LOADING);
                    loadCallback.callback(null);
                } else {
                    layout.setNoMoreData(noMoreText);
                }
                break;
            case LOADING:// 正在加载中
                layout.setLoading();
                break;
            case LOAD_FAIL:// 加载失败
                layout.setLoadFail();
                break;
            default:
                break;
        }
    }

    @NonNull
    public BottomLoadingLayout createLayout(@NonNull Context context) {
        loadingLayout = new BottomLoadingLayout(context);
        loadingLayout.setOnClickListener(this);
        return loadingLayout;
    }

    @Override
    public void onClick(View v) {
        // A click retries after a failure. While loading there is nothing to start. In RESET with
        // no more data there is nothing to load.
        if (state == LoadState.LOADING) {
            return;
        }
        if (state == LoadState.RESET && !hasMore) {
            Logger.i("Content_BottomLoadingAdapter", "state is reset and no more data");
            return;
        }
        // Switching to LOADING before the callback makes a second click during the request return
        // early.
        setState(LoadState.LOADING);
        loadCallback.callback(null);
    }

    /**
     * 更新是否有更多数据的状态
     * @param hasMore 是否有更多
     */
    public void refreshHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // For example, during LOADING, refreshHasMore(true) moves to RESET, which rebinds the
        // footer, and the RESET branch immediately starts the next load. If the state is already
        // RESET, nothing is rebound.
        setState(LoadState.RESET);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMore = hasMoreData;
        // This sets the state directly, so unlike refreshHasMore the footer is not rebound until
        // the outer list binds it again.
        this.state = LoadState.RESET;
    }

    public void setLoadFail() {
        setState(LoadState.LOAD_FAIL);
    }
}
