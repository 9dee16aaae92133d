// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshState: the states of a refresh or
// load-more gesture, passed to the header and footer as they change.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    LoadReleased,
    Loading
}
