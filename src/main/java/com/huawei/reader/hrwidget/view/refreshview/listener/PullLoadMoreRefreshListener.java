/*
 * Connects a swipe-refresh gesture to a PullLoadMoreRecycleLayout and uses the layout's refresh
 * flag to skip refresh() when a refresh is already flagged.
 */
package com.huawei.reader.hrwidget.view.refreshview.listener;

import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.hrwidget.view.refreshview.movie.AbsSwipeRefreshLayout;

/**
 * PullLoadMoreRefreshListener
 *
 */
public class PullLoadMoreRefreshListener implements AbsSwipeRefreshLayout.OnRefreshListener {
    public PullLoadMoreRecycleLayout recycleLayout;

    public PullLoadMoreRefreshListener(PullLoadMoreRecycleLayout recycleLayout) {
        this.recycleLayout = recycleLayout;
    }

    @Override
    public void onRefresh() {
        if (!recycleLayout.isRefresh()) {
            recycleLayout.setIsRefresh(true);
            // 刷新最新数据
            recycleLayout.refresh();
        }
        // Runs on every call, right after refresh() returns, so the layout is marked complete and
        // unflagged even when the refresh was skipped.
        recycleLayout.setRefreshComplete();
        recycleLayout.setIsRefresh(false);
    }
}
