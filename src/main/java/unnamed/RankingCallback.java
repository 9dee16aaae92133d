package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;

/**
 * The QingTing ranking from the server, which the search screen lists while no keyword is given: a
 * non-empty ranking is kept under the ranking cache key and listed (unless a keyword came meanwhile); a
 * failure with nothing listed shows the error or no-network message. The pull-to-refresh ends either way.
 */
public class RankingCallback implements HttpConfigManager.Callback<BookBean> {
    private final QtSearchResultFragment fragment;

    public RankingCallback(QtSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BookBean result) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.finishLoadState();
        if (result.data == null || result.data.isEmpty()) {
            return;
        }
        PreferenceStore.putString(fragment.getRankingCacheKey(), GsonUtils.toJson(result));
        if (fragment.keywordEmpty) {
            fragment.setNoNetworkView(false);
            fragment.bindResultList(result.data);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.finishLoadState();
        if (fragment.adapter == null || fragment.adapter.getData().isEmpty()) {
            fragment.setNoNetworkView(true);
        }
    }
}
