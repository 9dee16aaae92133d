package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;

/**
 * The reload button of the QingTing search screen's no-network message: searches the last keyword again.
 */
public class ReloadClickListener implements View.OnClickListener {
    private final QtSearchResultFragment fragment;

    public ReloadClickListener(QtSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.retrySearch(1);
    }
}
