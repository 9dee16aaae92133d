/*
 * Forwards a swipe-refresh gesture to a PullLoadMoreRecycleLayout, marking it as refreshing before
 * calling refresh.
 */
package unnamed;

import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.hrwidget.view.refreshview.movie.AbsSwipeRefreshLayout;

public class RefreshListener3 implements AbsSwipeRefreshLayout.OnRefreshListener {
    public PullLoadMoreRecycleLayout pullLoadMoreRecycleLayout;
    public RefreshListener3(PullLoadMoreRecycleLayout loadMoreRecycleLayout) {
        this.pullLoadMoreRecycleLayout = loadMoreRecycleLayout;
    }

    @Override
    public void onRefresh() {
        // The flag is set only when it is not already set, but refresh runs in both cases.
        if (!pullLoadMoreRecycleLayout.isRefresh()) {
            pullLoadMoreRecycleLayout.setIsRefresh(true);
        }
        pullLoadMoreRecycleLayout.refresh();
    }
}
