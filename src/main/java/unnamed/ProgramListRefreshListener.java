package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * Pull-to-refresh and load-more of the QingTing program list: the first page again (with the bought
 * programs), or the next page.
 */
public class ProgramListRefreshListener implements OnRefreshLoadMoreListener {
    private final BookDetailProgromFragment fragment;

    public ProgramListRefreshListener(BookDetailProgromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        BookDetailProgromFragment.setPage(fragment, BookDetailProgromFragment.getFirstPage(fragment));
        BookDetailProgromFragment.callLoadAccess(fragment);
        BookDetailProgromFragment.callRequestPrograms(fragment);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        BookDetailProgromFragment.incrementPage(fragment);
        BookDetailProgromFragment.callRequestPrograms(fragment);
    }
}
