package unnamed;

import fm.qingting.customize.huaweireader.common.model.home.HomeRecommed;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.ui.BookListActivity;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

/**
 * A QingTing recommend page from the server. For the home feed: a feed with sections is kept under the
 * fragment's cache key (the next start shows it at once) and fills the list; an empty feed or a failure with
 * nothing on screen shows the empty, error or no-network message, whose tap asks again; either way the
 * pull-to-refresh and the first-load overlay end. For a book list's header box: once it has answered, the
 * list goes on to its filters.
 */
public class RecommendCallback implements HttpConfigManager.Callback<HomeRecommed> {
    private final QtHomeFragment fragment;
    private final BookListActivity bookList;

    public RecommendCallback(QtHomeFragment fragment) {
        this.fragment = fragment;
        this.bookList = null;
    }

    public RecommendCallback(BookListActivity bookList) {
        this.fragment = null;
        this.bookList = bookList;
    }

    @Override
    public void onSuccess(HomeRecommed result) {
        if (bookList != null) {
            if (!bookList.isFinishing()) {
                bookList.requestChannelFilter();
            }
            return;
        }
        if (fragment.getView() == null) {
            return;
        }
        endLoading();
        if (result.data != null && !result.data.isEmpty()) {
            PreferenceStore.putString(fragment.getCacheKey(), GsonUtils.toJson(result));
            fragment.mLlLoading.setStatus(LoadingLayout.STATUS_SUCCESS);
            fragment.initRecommendRecyclerView(result.data);
        } else if (fragment.recommendAdapter == null) {
            fragment.mLlLoading.setStatus(LoadingLayout.STATUS_EMPTY);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (bookList != null) {
            onSuccess(null);
            return;
        }
        if (fragment.getView() == null) {
            return;
        }
        endLoading();
        if (fragment.recommendAdapter == null) {
            fragment.mLlLoading.setStatus(NetworkUtil.isConnected() ? LoadingLayout.STATUS_ERROR
                    : LoadingLayout.STATUS_NO_NETWORK);
        }
    }

    private void endLoading() {
        fragment.refresh_layout.finishRefresh();
        fragment.setFirstLoadingState(false);
    }
}
