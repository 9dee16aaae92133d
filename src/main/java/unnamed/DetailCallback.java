package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailConsumeFragment;

/**
 * An album's details from the QingTing server. The detail page shows its header (cover, title, hosts,
 * rating, price and the buy state) and reports the visit; the page's introduction tab shows the description
 * (or its web page) and the attributes. A failure shows the no-network or error message.
 */
public class DetailCallback implements HttpConfigManager.Callback<BookDetailBean> {
    private final BookDetailActivity activity;
    private final BookDetailConsumeFragment fragment;

    public DetailCallback(BookDetailActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public DetailCallback(BookDetailConsumeFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BookDetailBean result) {
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            activity.showNoNetwork(false);
            activity.showBookDetail(result.data);
            activity.reportDetailVisit();
            return;
        }
        if (fragment.getView() == null) {
            return;
        }
        if (result.data == null) {
            BookDetailConsumeFragment.getLoadingLayout(fragment).setStatus(LoadingLayout.STATUS_EMPTY);
            return;
        }
        BookDetailConsumeFragment.getLoadingLayout(fragment).setStatus(LoadingLayout.STATUS_SUCCESS);
        BookDetailConsumeFragment.callShowDetail(fragment, result.data);
    }

    @Override
    public void onFailure(int code, String message) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.showNoNetwork(true);
            }
            return;
        }
        if (fragment.getView() != null) {
            BookDetailConsumeFragment.getLoadingLayout(fragment).setStatus(NetworkUtil.isConnected()
                    ? LoadingLayout.STATUS_ERROR : LoadingLayout.STATUS_NO_NETWORK);
        }
    }
}
