// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) OnRefreshLoadMoreListener: both the
// refresh and the load-more listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
