/*
 * Posts a BeInfo update to the main thread on each switch to foreground; background switches do
 * nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * 前后台监听
 */
public class SwitchForegroundListener implements TraversalManager3.ForegroundListener {

    @Override
    public void switchToForeground(final Activity activity) {
        ThreadPoolUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                updateBeInfo(activity);
            }
        });
    }

    @Override
    public void switchToBackground(final Activity activity) {
    }

    /**
     * The activity argument is not used by the update.
     */
    private void updateBeInfo(Activity activity) {
        BeInfoUtils.updateBeInfo();
    }
}
