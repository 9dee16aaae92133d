package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

/**
 * Pull-to-refresh and load-more of the QingTing page of episodes still to buy: the first page again (after
 * asking what is bought), or the next page.
 */
public class ChapFooterVariant implements OnRefreshLoadMoreListener {
    private final BookOrderOtherActivity activity;

    public ChapFooterVariant(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.pageIndex = 1;
        activity.checkLoginAndLoad();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.pageIndex++;
        activity.fetchOtherPrograms();
    }
}
