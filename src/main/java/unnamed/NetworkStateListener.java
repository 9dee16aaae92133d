package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * Shows the sleep timer on the full-screen player: the time left beside the timer button and in the
 * timer dialog; once the timer is off, no time and the dialog's choice back to none.
 */
public class NetworkStateListener implements NetworkMonitor.NetworkListener {
    private final FullscreenPlayActivity activity;

    public NetworkStateListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(NetworkMonitor.NetworkStatus state, long remainTime) {
        if (state == NetworkMonitor.NetworkStatus.MIN_CANCLE || remainTime <= 0) {
            activity.timingTextView.setText("");
            activity.dismissTimeSettingDialog();
            return;
        }
        String text = TimeFormatter2.formatDuration((int) remainTime);
        activity.timingButton.setVisibility(View.VISIBLE);
        activity.timingTextView.setText(text);
        activity.updateTimingDialogText(text);
    }

    @Override
    public void onTimeEnd() {
        activity.timingTextView.setText("");
        activity.dismissTimeSettingDialog();
    }
}
