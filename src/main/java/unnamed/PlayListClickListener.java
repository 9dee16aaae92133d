package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The full-screen player's the play list button: shows or hides the album's program list.
 */
public class PlayListClickListener implements View.OnClickListener {
    private final FullscreenPlayActivity activity;

    public PlayListClickListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastClick()) {
            activity.toggleProgramDialog();
        }
    }
}
