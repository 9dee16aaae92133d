package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * Pull-to-refresh of the QingTing personal centre: its rows and settings are read again.
 */
public class UserCenterRefreshListener implements OnRefreshLoadMoreListener {
    private final QingtingFMActivity activity;

    public UserCenterRefreshListener(QingtingFMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.refreshData2();
        activity.refreshPlaySettings();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }
}
