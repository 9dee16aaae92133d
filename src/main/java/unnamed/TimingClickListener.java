package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The full-screen player's the timer button: shows or hides the sleep timer dialog.
 */
public class TimingClickListener implements View.OnClickListener {
    private final FullscreenPlayActivity activity;

    public TimingClickListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastClick()) {
            activity.toggleTimeSettingDialog();
        }
    }
}
