package unnamed;

import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

/**
 * Tap on the QingTing home feed's error or no-network message: shows the loading overlay and asks for the
 * feed again.
 */
public class ReloadListener implements LoadingLayout.OnReLoadListener {
    private final QtHomeFragment fragment;

    public ReloadListener(QtHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReLoad() {
        fragment.setFirstLoadingState(true);
        fragment.requestRecommend();
    }
}
