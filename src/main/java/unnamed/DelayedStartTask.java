package unnamed;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.qtsdk.player.QTPlayer;

/**
 * Started by the full-screen player page once it shows: while the page is open its seek bar and
 * play time follow the player's position, once a second (not while the user drags the bar).
 */
public class DelayedStartTask implements Runnable {
    private final FullscreenPlayActivity activity;

    public DelayedStartTask(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.seekBar == null) {
            return;
        }
        QTPlayer player = PlayKT.INSTANCE.getPlayer();
        if (player != null && !activity.seeking && activity.programData != null
            && activity.programData.id == PlayKT.INSTANCE.getPlayModel().getProgramData().id) {
            long position = player.getPositionMS();
            activity.seekBar.setProgress((int) position);
            activity.playTimeView.setText(TimeFormatter2.formatDuration((int) (position / 1000)));
        }
        activity.seekBar.removeCallbacks(this);
        activity.seekBar.postDelayed(this, 1000L);
    }
}
