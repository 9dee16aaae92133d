package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The download button of the player page: downloads the programme (or asks to buy it first).
 */
public class DownloadClickListener implements View.OnClickListener {
    private final FullscreenPlayActivity activity;

    public DownloadClickListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDownloadRequested();
    }
}
