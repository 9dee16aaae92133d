package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;

/**
 * The retry of a QingTing page's load-failed tip: the page loads its data again (the search screen searches
 * its last keyword again).
 */
public class RetryClickListener implements View.OnClickListener {
    private final BaseActivity<?> activity;
    private final QtSearchResultFragment searchFragment;

    public RetryClickListener(BaseActivity<?> activity) {
        this.activity = activity;
        this.searchFragment = null;
    }

    public RetryClickListener(QtSearchResultFragment searchFragment) {
        this.activity = null;
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        if (searchFragment != null) {
            searchFragment.retrySearch(0);
            return;
        }
        activity.showNoNetwork(false);
        activity.refreshData();
    }
}
