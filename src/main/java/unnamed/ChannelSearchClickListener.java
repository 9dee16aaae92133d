package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.QtChannelTabActivity;
import fm.qingting.customize.huaweireader.ui.SearchActivity;

/**
 * The search button of the QingTing channel tab's title bar: opens the search screen.
 */
public class ChannelSearchClickListener implements View.OnClickListener {
    private final QtChannelTabActivity activity;

    public ChannelSearchClickListener(QtChannelTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchActivity.start(activity);
    }
}
