package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.QtHomeActivity;
import fm.qingting.customize.huaweireader.ui.SearchActivity;

/**
 * The search button of the QingTing home screen's title bar: opens the search screen.
 */
public class HomeSearchClickListener implements View.OnClickListener {
    private final QtHomeActivity activity;

    public HomeSearchClickListener(QtHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchActivity.start(activity);
    }
}
