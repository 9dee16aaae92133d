package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailConsumeFragment;

/**
 * Albums like the QingTing detail page's one, from the server: the introduction lists them; none, or a
 * failure, hides the list.
 */
public class AlikeRecommendCallback implements HttpConfigManager.Callback<BookBean> {
    private final BookDetailConsumeFragment fragment;

    public AlikeRecommendCallback(BookDetailConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BookBean result) {
        if (fragment.getView() == null) {
            return;
        }
        boolean any = result.data != null && !result.data.isEmpty();
        BookDetailConsumeFragment.getRecommendContent(fragment).setVisibility(any ? View.VISIBLE : View.GONE);
        if (any) {
            BookDetailConsumeFragment.getBookRecommendAdapter(fragment).setNewData(result.data);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (fragment.getView() != null) {
            BookDetailConsumeFragment.getRecommendContent(fragment).setVisibility(View.GONE);
        }
    }
}
