package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import fm.qingting.customize.huaweireader.ui.BookListActivity;

/**
 * Pull-to-refresh and load-more of the QingTing book list: the first page again, or the next one, under the
 * current filters.
 */
public class BookListRefreshListener implements OnRefreshLoadMoreListener {
    private final BookListActivity activity;

    public BookListRefreshListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.pageIndex = 1;
        activity.requestBookList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.pageIndex++;
        activity.requestBookList();
    }
}
