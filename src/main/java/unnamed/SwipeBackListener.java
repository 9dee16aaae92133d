package unnamed;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.swipebacklayout.SwipeBackLayout;

/**
 * The full-screen player's swipe-back: a short buzz when the swipe passes the point where letting go
 * closes the page.
 */
public class SwipeBackListener implements SwipeBackLayout.SwipeListener {
    private final FullscreenPlayActivity activity;

    public SwipeBackListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
    }

    @Override
    public void onScrollOverThreshold() {
        activity.vibrate(20);
    }
}
