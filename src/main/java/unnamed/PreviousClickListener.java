package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The full-screen player's previous button: plays the program before the current one in the play list (a double tap counts once).
 */
public class PreviousClickListener implements View.OnClickListener {
    private final FullscreenPlayActivity activity;

    public PreviousClickListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        PlayKT.INSTANCE.setFromType(activity.from == null ? "1" : activity.from);
        PlayKT.INSTANCE.previous();
    }
}
