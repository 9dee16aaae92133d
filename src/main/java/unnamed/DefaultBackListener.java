package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.base.BaseSwipeBackActivity;

/**
 * The default of the title bar's left button: goes back, as the back key does.
 */
public class DefaultBackListener implements View.OnClickListener {
    private final BaseSwipeBackActivity activity;

    public DefaultBackListener(BaseSwipeBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
