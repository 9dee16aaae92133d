/*
 * Drives the footer that loads further pages of a list. Its state moves between RESET, LOADING and
 * LOAD_FAIL, and each change made through setState rebinds the one layout it last created. Binding
 * in RESET with more data left switches to LOADING and posts the load callback to the main thread.
 * refreshHasMore returns to RESET with a new has-more flag, setLoadFail shows the failure, and a
 * click retries. When no more data is left, the footer shows noMoreDataText, optionally gated by a
 * predicate.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BottomLoadingLayout;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;

import unnamed.AppLog;
import unnamed.IntSupplier;
import unnamed.ResultCallback11;
import unnamed.ThreadPoolUtil;

public class BottomLoadingAdapter extends BaseSubAdapter.SimpleSubAdapter implements View.OnClickListener {
    public LoadState state = LoadState.RESET;
    public String noMoreDataText;
    /**
     * Called with null to request the next page, both from binding and from clicks.
     */
    public ResultCallback11<Void> loadMoreCallback;
    public boolean hasMore;
    /**
     * Last layout made by createLayout; setState rebinds only this view.
     */
    public BottomLoadingLayout layout;
    /**
     * Padding held until a layout exists, then applied by createLayout.
     */
    public Integer bottomPadding;

    /**
     * Optional check run after layout. When set, the no-more text shows only if it returns true.
     */
    public IntSupplier<Boolean> canShowIfNoMoreData;

    public BottomLoadingAdapter(@NonNull ResultCallback11<Void> callback) {
        loadMoreCallback = callback;
    }

    public BottomLoadingAdapter(@NonNull ResultCallback11<Void> callback, String noMoreDataText) {
        loadMoreCallback = callback;
        this.noMoreDataText = noMoreDataText;
    }

    private void setState(LoadState state) {
        // Only a real change rebinds the layout, so setting the same state again does nothing.
        if (this.state != state) {
            this.state = state;
            refreshLayout();
        }
    }

    private void updateNoMoreText(BottomLoadingLayout layout) {
        boolean resultOk = canShowIfNoMoreData != null && canShowIfNoMoreData.apply();
        if (resultOk) {
            layout.setNoMoreData(noMoreDataText);
        }
    }

    private void loadMore() {
        loadMoreCallback.callback(null);
    }

    private void loadNextPage() {
        loadMoreCallback.callback(null);
    }

    private void refreshLayout() {
        if (layout != null) {
            bindLayout(layout, 0);
        }
    }

    @Override
    public void bindView(View view, int position) {
        bindLayout((BottomLoadingLayout) view, position);
    }

    public boolean hasMoreData() {
        return hasMore;
    }


    /**
     * Position is unused. In RESET with more data, setState switches to LOADING and rebinds the
     * stored layout to show loading, and the callback is posted so it runs after this bind
     * returns.
     */
    public void bindLayout(BottomLoadingLayout layout, int position) {
        switch (state) {
            case RESET:
                if (hasMore) {
                    setState(LoadState.LOADING);
                    ThreadPoolUtil.postToMain(() -> loadNextPage());
                } else {
                    if (canShowIfNoMoreData == null) {
                        layout.setNoMoreData(noMoreDataText);
                    } else {
                        // A single space holds the footer's place while the predicate is deferred
                        // with layout.post; the real text is set only if the predicate passes.
                        layout.setNoMoreData(" ");
                        layout.post(() -> updateNoMoreText(layout));
                    }
                }
                break;
            case LOADING:
                layout.setLoading();
                break;
            case LOAD_FAIL:
                layout.setLoadFail();
                break;
            default:
                break;
        }
    }

    public boolean isLoading() {
        return state == LoadState.LOADING;
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @NonNull
    public BottomLoadingLayout createLayout(@NonNull Context context) {
        layout = new BottomLoadingLayout(context);
        // Applies padding requested through setBottomPadding before this layout existed.
        if (bottomPadding != null) {
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), bottomPadding);
        }
        layout.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // A click retries from LOAD_FAIL or restarts from RESET. It is ignored while loading or
        // when no more data is left.
        if (state == LoadState.LOADING) {
            return;
        }
        if (state == LoadState.RESET && !hasMore) {
            AppLog.i("Content_BottomLoadingAdapter", "state is reset and no more data");
            return;
        }
        setState(LoadState.LOADING);
        ThreadPoolUtil.postToMain(() -> loadMore());
    }

    /**
     * If the state actually changes and a layout exists, returning to RESET rebinds it, which
     * starts the next load at once when hasMore is true.
     */
    public void refreshHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        setState(LoadState.RESET);
    }

    /**
     * Pads the existing layout at once; before createLayout runs, it stores the value instead.
     */
    public void setBottomPadding(int padding) {
        if (layout != null) {
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), padding);
        } else {
            bottomPadding = padding;
        }
    }

    public void setCanShowIfNoMoreDataFunc(IntSupplier<Boolean> value) {
        canShowIfNoMoreData = value;
    }

    /**
     * Unlike refreshHasMore, this writes the state directly without rebinding, so the change shows
     * at the next bind.
     */
    public void setHasMoreData(boolean hasMore) {
        this.hasMore = hasMore;
        state = LoadState.RESET;
    }

    public void setLoadFail() {
        setState(LoadState.LOAD_FAIL);
    }

    public void setLoading() {
        setState(LoadState.LOADING);
    }

    public enum LoadState {
        RESET, LOADING, LOAD_FAIL
    }
}
