package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.base.BaseActivity;

/**
 * The retry of a QingTing page's load-failed tip: the page loads its data again.
 */
public class RetryClickListener implements View.OnClickListener {
    private final BaseActivity<?> activity;

    public RetryClickListener(BaseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNoNetwork(false);
        activity.refreshData();
    }
}
