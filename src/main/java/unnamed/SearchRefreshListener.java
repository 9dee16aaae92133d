package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;

/**
 * Pull-to-refresh and load-more of the QingTing search results: a refresh asks for the first page again
 * (the ranking while no keyword is given), a load-more for the next page of the search. Without a network
 * both end at once and the no-network message shows.
 */
public class SearchRefreshListener implements OnRefreshLoadMoreListener {
    private final QtSearchResultFragment fragment;

    public SearchRefreshListener(QtSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!fragment.checkNetworkAvailable()) {
            refreshLayout.finishRefresh();
            return;
        }
        fragment.reloadSearchResults();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!fragment.checkNetworkAvailable()) {
            refreshLayout.finishLoadMore();
            return;
        }
        fragment.page++;
        fragment.requestSearchResult();
    }
}
