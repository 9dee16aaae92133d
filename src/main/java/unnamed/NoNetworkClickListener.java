package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.base.BaseSwipeBackActivity;

/**
 * A click on a QingTing page's no-network view: without a network it offers the network settings; with
 * one, a BaseActivity page loads its data again.
 */
public class NoNetworkClickListener implements View.OnClickListener {
    private final BaseActivity<?> activity;
    private final BaseSwipeBackActivity<?> swipeBackActivity;

    public NoNetworkClickListener(BaseActivity<?> activity) {
        this.activity = activity;
        this.swipeBackActivity = null;
    }

    public NoNetworkClickListener(BaseSwipeBackActivity<?> activity) {
        this.activity = null;
        this.swipeBackActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (swipeBackActivity != null) {
            BaseSwipeBackActivity.showNetworkDialog(swipeBackActivity);
        } else if (!NetworkUtil.isNetworkAvailable()) {
            BaseActivity.showNetworkDialog(activity);
        } else {
            activity.showNoNetwork(false);
            activity.refreshData();
        }
    }
}
