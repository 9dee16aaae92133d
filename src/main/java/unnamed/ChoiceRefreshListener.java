package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;

/**
 * Pull-to-refresh and load-more of the QingTing batch download page: the first page of programs again, or
 * the next one.
 */
public class ChoiceRefreshListener implements OnRefreshLoadMoreListener {
    private final DownloadChoiceActivity activity;

    public ChoiceRefreshListener(DownloadChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.curPage = 1;
        activity.loadProgramPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.curPage++;
        activity.loadProgramPage();
    }
}
