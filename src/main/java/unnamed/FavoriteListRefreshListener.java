package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * Pull-to-refresh of the QingTing favourites: they load again (from the account when signed in).
 */
public class FavoriteListRefreshListener implements OnRefreshLoadMoreListener {
    private final MyCollectionActivity activity;

    public FavoriteListRefreshListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.loadCollections();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }
}
