package unnamed;

import fm.qingting.customize.huaweireader.ui.fragment.BookDetailConsumeFragment;

/**
 * Tap on the QingTing detail page's introduction error message: the details and recommendations load again.
 */
public class LoadingReloadListener implements fm.qingting.customize.huaweireader.common.widget.LoadingLayout.OnReLoadListener {
    private final BookDetailConsumeFragment fragment;

    public LoadingReloadListener(BookDetailConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReLoad() {
        fragment.reload();
    }
}
