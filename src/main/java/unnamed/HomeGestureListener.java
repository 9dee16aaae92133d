package unnamed;

import fm.qingting.customize.huaweireader.common.widget.GestureBanner;
import fm.qingting.customize.huaweireader.ui.QtHomeActivity;

/**
 * The QingTing home screen's answer to its banner being held: pull-to-refresh pauses while a finger is on
 * the banner, so that a slanting swipe through the pages does not refresh the feed.
 */
public class HomeGestureListener implements GestureBanner.GestureListener {
    private final QtHomeActivity activity;

    public HomeGestureListener(QtHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void enableGesture(boolean enable) {
        if (activity.homeFragment != null && activity.homeFragment.refresh_layout != null) {
            activity.homeFragment.refresh_layout.setEnableRefresh(enable);
        }
    }
}
