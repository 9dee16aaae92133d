package unnamed;

import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * Tap on the QingTing program list's error message: the list loads again.
 */
public class LoadingRetryListener implements LoadingLayout.OnReLoadListener {
    private final BookDetailProgromFragment fragment;

    public LoadingRetryListener(BookDetailProgromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReLoad() {
        BookDetailProgromFragment.getLoadingLayout(fragment).setStatus(LoadingLayout.STATUS_LOADING);
        fragment.autoRefresh();
    }
}
