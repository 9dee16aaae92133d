package unnamed;

import android.os.SystemClock;
import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

/**
 * The "start all / pause all" button of the QingTing download list; taps closer than half a second apart
 * count once.
 */
public class PauseStartClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;

    private final DownloadingListActivity activity;

    public PauseStartClickListener(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - activity.lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        activity.lastClickTime = now;
        activity.toggleAllStart();
    }
}
