package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.base.BaseActivity;

/**
 * The default of the title bar's left button: goes back, as the back key does.
 */
public class DefaultLeftClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    public DefaultLeftClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
