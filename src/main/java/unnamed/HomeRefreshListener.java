package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

/**
 * Pull-to-refresh of the QingTing home feed: a pull asks the server for the feed again (the answer ends the
 * refresh). The feed has no further pages, so a load-more only ends at once.
 */
public class HomeRefreshListener implements OnRefreshLoadMoreListener {
    private final QtHomeFragment fragment;

    public HomeRefreshListener(QtHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        fragment.requestRecommend();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }
}
